/*
 * Holds an invite's channel number and two URLs, set through setters; JYSDK.invite answers
 * inviteFail without reading them.
 */
package com.jy.integrate.bean;

public class InviteParams {
    private int inviteChannel;
    private String inviteImageUrl;
    private String inviteUrl;

    public void setInviteChannel(int inviteChannel) {
        this.inviteChannel = inviteChannel;
    }

    public void setInviteImageUrl(String inviteImageUrl) {
        this.inviteImageUrl = inviteImageUrl;
    }

    public void setInviteUrl(String inviteUrl) {
        this.inviteUrl = inviteUrl;
    }
}
