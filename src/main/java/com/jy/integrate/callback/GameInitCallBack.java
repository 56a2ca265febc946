/*
 * Init outcome: initFail can come synchronously from JYSDK.initSDK, and initSuccess comes through
 * SDKHelper.
 */
package com.jy.integrate.callback;

public interface GameInitCallBack {
    void initSuccess();

    void initFail();
}
