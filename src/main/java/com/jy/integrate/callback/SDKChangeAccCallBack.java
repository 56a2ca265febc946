/*
 * Registered through JYSDK.sdkChangeAccListener, which keeps it in SDKJY.
 */
package com.jy.integrate.callback;

public interface SDKChangeAccCallBack {
    void doSwitch();
}
