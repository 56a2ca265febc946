/*
 * Invite outcomes; JYSDK.invite always answers inviteFail at once.
 */
package com.jy.integrate.callback;

public interface GameInviteCallBack {
    void inviteSuccess();

    void inviteFail();

    void inviteCancel();
}
