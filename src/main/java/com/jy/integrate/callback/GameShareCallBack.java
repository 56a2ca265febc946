/*
 * Outcomes of JYSDK.share, which always calls shareFail at once.
 */
package com.jy.integrate.callback;

public interface GameShareCallBack {
    void shareSuccess();

    void shareFail();

    void shareCancel();
}
