/*
 * Login outcomes; SDKHelper passes loginSuccess the same result it stores in SDKJY.
 */
package com.jy.integrate.callback;

import com.jy.integrate.bean.LoginResult;

public interface GameLoginCallBack {
    void loginSuccess(LoginResult result);

    void loginFail();

    void loginCancel();
}
