/*
 * Lazily created, process-wide holder for the login session built from YSDK results. It keeps the
 * login flag, platform, current activity, the login, wake-up and relation results, and the server
 * and role ids. Other code stores values as they arrive and reads derived ones. The uid comes from
 * the login result, or else from the wake-up result. Tokens come only from the login result.
 * Channel name, app id and key depend on whether the platform is QQ.
 */
package com.jy.integrate.sdk;

import android.app.Activity;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

public class ContextInfo {
    private static ContextInfo contextInfo;

    private ContextInfo() {

    }

    /**
     * Creates the single instance on the first call and returns that same instance after that.
     */
    public static ContextInfo getInfo() {
        if (contextInfo == null) {
            contextInfo = new ContextInfo();
        }
        return contextInfo;
    }

    private boolean isLogin = false;

    public boolean isLogin(){
        return isLogin;
    }

    public void setWhetherIsLogin(boolean isLogin){
        this.isLogin = isLogin;
    }

    /**
     * Starts as None, so isNone() is true until a setPlatform overload is called.
     */
    private ePlatform platform = ePlatform.None;

    public ePlatform getPlatform() {
        return platform;
    }

    public void setPlatform(ePlatform platform) {
        this.platform = platform;
    }

    public void setPlatform(int ePlatformValue) {
        //ePlatformValue = 1 手Q，ePlatformValue = 2 微信，其他平台未接入
        if (ePlatformValue == 1) {
            platform = ePlatform.QQ;
        } else if (ePlatformValue == 2) {
            platform = ePlatform.WX;
        }
    }

    private Activity activity;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    private UserLoginRet loginRet;
    private WakeupRet wakeupRet;
    private UserRelationRet relationRet;

    public UserLoginRet getLoginRet() {
        return loginRet;
    }

    public void setLoginRet(UserLoginRet loginRet) {
        this.loginRet = loginRet;
    }

    public WakeupRet getWakeupRet() {
        return wakeupRet;
    }

    public void setWakeupRet(WakeupRet wakeupRet) {
        this.wakeupRet = wakeupRet;
    }


    public UserRelationRet getShareRet() {
        // Returns the relation result stored by setShareRet.
        return relationRet;
    }

    public void setShareRet(UserRelationRet shareRet) {
        this.relationRet = shareRet;
    }

    private String serverId;
    private String roleId;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }


    /**
     * Prefers the open_id from the login result and uses the wake-up result only when no login
     * result has been stored.
     */
    public String getUid() {
        if (loginRet != null) {
            return loginRet.open_id;
        } else {
            return wakeupRet.open_id;
        }
    }

    public String getPf() {
        return YSDKApi.getPf();
    }

    public String getPfKey() {
        return YSDKApi.getPfKey();
    }

    public boolean isQQ() {

        return ePlatform.QQ.equals(getPlatform());
    }

    public boolean isWeixin() {
        return ePlatform.WX.equals(getPlatform());
    }

    public boolean isNone(){
        return ePlatform.None.equals(getPlatform());
    }

    /**
     * The three token getters read loginRet, so setLoginRet must have been called first.
     */
    public String getAccessToken() {
        return loginRet.getAccessToken();
    }

    public String getPayToken() {
        return loginRet.getPayToken();
    }

    public String getRefreshToken() {
        return loginRet.getRefreshToken();
    }

    public String getCurChannelId() {
        // Any platform other than QQ, including None, reports "WeiXin".
        return isQQ() ? "QQ" : "WeiXin";
    }

    public String getAppId() {
        // The id and key come from the YSDKSDK instance and follow the same rule: any platform
        // that is not QQ, None included, gets the WeChat values.
        return isQQ() ? YSDKSDK.getInstance().qqAppId : YSDKSDK.getInstance().wxAppId;
    }

    public String getAppKey() {
        return isQQ() ? YSDKSDK.getInstance().qqAppKey : YSDKSDK.getInstance().wxAppKey;
    }
}
