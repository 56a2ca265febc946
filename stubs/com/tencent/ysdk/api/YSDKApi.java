// Stand-in for Tencent YSDK (sign-in, billing, anti-addiction), which is not available here.
// login answers at once as if the player had authorised, with an open id kept per platform;
// recharge answers unpaid unless a test's own call sets the answer; reports are recorded.
package com.tencent.ysdk.api;

import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class YSDKApi {

    /** What the SDK was handed, in order: {call name, arguments...}. */
    public static final List<Object[]> calls = new ArrayList<>();

    private static final Map<ePlatform, String> openIds = new EnumMap<>(ePlatform.class);
    private static UserListener userListener;
    private static AntiAddictListener antiAddictListener;
    private static UserLoginRet loginRecord;
    private static int nextLoginFlag;
    private static PayRet nextPayRet;

    private static void record(Object[] call) {
        calls.add(call);
        StringBuilder line = new StringBuilder("YSDK <- ").append(call[0]);
        for (int i = 1; i < call.length; i++) {
            line.append(i == 1 ? ": " : ", ").append(call[i] instanceof byte[] ? "(image)" : call[i]);
        }
        System.out.println(line);
    }

    /**
     * Empty in this stub: the autoLogin argument is ignored and nothing is set up, unlike YSDK,
     * whose init starts the SDK.
     */
    public static void init(boolean autoLogin) {
    }

    public static void setBuglyListener(BuglyListener listener) {
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    /** The listener a notice is delivered to, as YSDK would deliver it. */
    public static AntiAddictListener getAntiAddictListener() {
        return antiAddictListener;
    }

    public static void setAntiAddictLogEnable(boolean enable) {
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    /** The flag the next login answers with (0 logs in; e.g. 1001 is a cancelled QQ login). */
    public static void setNextLoginFlag(int flag) {
        nextLoginFlag = flag;
    }

    /** The answer the next recharge gets instead of unpaid. */
    public static void setNextPayRet(PayRet ret) {
        nextPayRet = ret;
    }

    public static void login(ePlatform platform) {
        UserLoginRet ret = new UserLoginRet();
        ret.flag = nextLoginFlag;
        nextLoginFlag = 0;
        ret.platform = platform == ePlatform.QQ ? 1 : platform == ePlatform.WX ? 2 : 0;
        if (ret.flag == 0) {
            if (!openIds.containsKey(platform)) {
                openIds.put(platform, UUID.randomUUID().toString().replace("-", "").toUpperCase());
            }
            ret.open_id = openIds.get(platform);
            ret.accessToken = UUID.randomUUID().toString();
            ret.payToken = UUID.randomUUID().toString();
            ret.refreshToken = UUID.randomUUID().toString();
            ret.pf = "desktop_m_" + platform.name().toLowerCase();
            ret.pf_key = UUID.randomUUID().toString();
            loginRecord = ret;
        } else {
            ret.msg = "login not authorised";
        }
        if (userListener != null) {
            userListener.OnLoginNotify(ret);
        }
    }

    public static void autoLogin() {
        if (loginRecord != null && userListener != null) {
            userListener.OnLoginNotify(loginRecord);
        }
    }

    public static void getLoginRecord(UserLoginRet ret) {
        if (loginRecord != null) {
            loginRecord.copyTo(ret);
        } else {
            ret.flag = 3100;
        }
    }

    public static String getPf() {
        return loginRecord == null ? "" : loginRecord.pf;
    }

    public static String getPfKey() {
        return loginRecord == null ? "" : loginRecord.pf_key;
    }

    public static void logout() {
        loginRecord = null;
    }

    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] resData,
                                String ysdkExt, PayListener listener) {
        record(new Object[]{"recharge", zoneId, saveValue, isCanChange, resData, ysdkExt});
        PayRet ret = nextPayRet;
        nextPayRet = null;
        if (ret == null) {
            ret = new PayRet();
            ret.ret = 0;
            ret.payState = 2;
        }
        listener.OnPayNotify(ret);
    }

    public static void reportGameRoleInfo(String serverId, String serverName, String roleId, String roleName,
                                          long roleCreateTime, long level, long updateTime,
                                          Map<String, String> ext) {
        record(new Object[]{"reportGameRoleInfo", serverId, serverName, roleId, roleName, level});
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        record(new Object[]{"reportAntiAddictExecute", ret, time});
    }

    /**
     * Only recorded in this stub, unlike YSDK, which uses the result to finish a login handed to
     * the QQ or WeChat app.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        record(new Object[]{"onActivityResult", requestCode, resultCode, data});
    }
}
