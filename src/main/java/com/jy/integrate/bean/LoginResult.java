/*
 * Carries one login to the game: a token, a user id, a sub-channel, the channel's app id and the
 * channel account id. SDKHelper.loginSuccess both stores this same object in SDKJY and passes it
 * to the game, so a later change to it is seen through both.
 */
package com.jy.integrate.bean;

public class LoginResult {
    private String token;
    private String userId;
    private String subChannel;
    private String thirdAppId;
    private String thirdAccoutId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    /**
     * Returns the thirdAppId field that setThirdAppId fills.
     */
    public String getAppId() {
        return thirdAppId;
    }

    public void setThirdAppId(String thirdAppId) {
        this.thirdAppId = thirdAppId;
    }

    public String getThirdAccoutId() {
        return thirdAccoutId;
    }

    public void setThirdAccoutId(String thirdAccoutId) {
        this.thirdAccoutId = thirdAccoutId;
    }
}
