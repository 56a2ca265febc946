// Stand-in for Tencent YSDK (sign-in, billing, anti-addiction), which is not available here.
package com.tencent.ysdk.module.user;

/** flag 0 is a login; platform 1 is QQ, 2 WeChat. */
public class UserLoginRet {
    public int flag;
    public String msg = "";
    public int platform;
    public String open_id;
    public String pf;
    public String pf_key;
    public String accessToken;
    public String payToken;
    public String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void copyTo(UserLoginRet ret) {
        ret.flag = flag;
        ret.msg = msg;
        ret.platform = platform;
        ret.open_id = open_id;
        ret.pf = pf;
        ret.pf_key = pf_key;
        ret.accessToken = accessToken;
        ret.payToken = payToken;
        ret.refreshToken = refreshToken;
    }
}
