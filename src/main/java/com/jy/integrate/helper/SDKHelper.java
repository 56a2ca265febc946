/*
 * Passes the channel's results to the game through static methods. Each method reads SDKJY's
 * callback for its operation at the moment the result arrives, so a callback that replaced an
 * earlier one after the request gets the answer. loginSuccess stores the result in SDKJY before
 * notifying, so a game reading getLoginResult inside loginSuccess already sees it.
 * submitDataSuccess is another name for setDataSuccess.
 */
package com.jy.integrate.helper;

import com.jy.integrate.api.SDKJY;
import com.jy.integrate.bean.LoginResult;
import com.jy.integrate.bean.SubmitExtraDataParams;
import com.jy.integrate.callback.GameLoginCallBack;
import com.jy.integrate.callback.GameNewPayCallBack;
import com.jy.integrate.callback.GameSetDataBack;

/**
 * Hands the channel's results on to the callbacks the game gave JYSDK. A result with no callback
 * waiting for it is dropped.
 */
public class SDKHelper {

    public static void initSuccess() {
        if (SDKJY.getInstance().getInitCallBack() != null) {
            SDKJY.getInstance().getInitCallBack().initSuccess();
        }
    }

    public static void loginSuccess(LoginResult result) {
        SDKJY.getInstance().setLoginResult(result);
        GameLoginCallBack callBack = SDKJY.getInstance().getLoginCallBack();
        if (callBack != null) {
            callBack.loginSuccess(result);
        }
    }

    /**
     * Any earlier login result in SDKJY is left as it was.
     */
    public static void loginFail() {
        GameLoginCallBack callBack = SDKJY.getInstance().getLoginCallBack();
        if (callBack != null) {
            callBack.loginFail();
        }
    }

    public static void payFail() {
        GameNewPayCallBack callBack = SDKJY.getInstance().getPayCallBack();
        if (callBack != null) {
            callBack.payFail();
        }
    }

    public static void payCancel() {
        GameNewPayCallBack callBack = SDKJY.getInstance().getPayCallBack();
        if (callBack != null) {
            callBack.payCancel();
        }
    }

    public static void setDataSuccess(SubmitExtraDataParams data) {
        GameSetDataBack callBack = SDKJY.getInstance().getSetDataCallBack();
        if (callBack != null) {
            callBack.setDataSuccess();
        }
    }

    public static void submitDataSuccess(SubmitExtraDataParams data) {
        setDataSuccess(data);
    }
}
