/*
 * Outcome of JYSDK.setData; success arrives through SDKHelper.setDataSuccess.
 */
package com.jy.integrate.callback;

public interface GameSetDataBack {
    void setDataSuccess();

    void setDataFail();
}
