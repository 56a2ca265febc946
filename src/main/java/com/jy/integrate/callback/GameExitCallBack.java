/*
 * Tells the game whether to quit or stay; JYSDK.exit always calls didExit.
 */
package com.jy.integrate.callback;

public interface GameExitCallBack {
    void didExit();

    void cancelExit();
}
