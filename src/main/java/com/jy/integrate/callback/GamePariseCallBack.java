/*
 * Outcomes of JYSDK.parise, which always calls pariseFail at once.
 */
package com.jy.integrate.callback;

public interface GamePariseCallBack {
    void pariseSuccess();

    void pariseFail();

    void pariseCancel();
}
