/*
 * Outcomes of a real-name check; JYSDK.antiAddiction always answers with onFail.
 */
package com.jy.integrate.callback;

public interface GameAntiAddictionCallBack {
    void doAntiAddiction();

    void onVerifiedSucc();

    void onFail();
}
