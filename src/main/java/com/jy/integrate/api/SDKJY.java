/*
 * Holds what the SDK needs between calls: the settings from JYSDK.initSDK, the game's latest
 * callback for each operation, the login result stored by SDKHelper.loginSuccess, and the
 * channel's lifecycle listener. Each setter overwrites the earlier value, so each kind of call has
 * exactly one callback slot. SDKHelper.loginFail leaves an earlier login result in place.
 */
package com.jy.integrate.api;

import com.jy.integrate.adapter.ActivityListenerAdapter;
import com.jy.integrate.bean.LoginResult;
import com.jy.integrate.bean.SDKConfigData;
import com.jy.integrate.callback.GameInitCallBack;
import com.jy.integrate.callback.GameLoginCallBack;
import com.jy.integrate.callback.GameNewPayCallBack;
import com.jy.integrate.callback.GameSetDataBack;
import com.jy.integrate.callback.SDKChangeAccCallBack;

/**
 * Holds the SDK's settings, the game's callbacks, the last login result and the channel's
 * activity callback for the life of the process.
 */
public class SDKJY {
    private static SDKJY instance;

    private SDKConfigData sdkParams;
    private GameInitCallBack initCallBack;
    private GameLoginCallBack loginCallBack;
    private GameNewPayCallBack payCallBack;
    private GameSetDataBack setDataCallBack;
    private SDKChangeAccCallBack changeAccCallBack;
    /**
     * Null until SDKHelper.loginSuccess first stores one, so readers such as getLoginResult
     * callers must handle null.
     */
    private LoginResult loginResult;
    /**
     * Null until a channel sets it; JYSDK then falls back to an empty adapter.
     */
    private ActivityListenerAdapter activityCallback;

    /**
     * Creates the instance on the first call; every later call returns that same object for the
     * life of the process.
     */
    public static SDKJY getInstance() {
        if (instance == null) {
            instance = new SDKJY();
        }
        return instance;
    }

    public SDKConfigData getSDKParams() {
        return sdkParams;
    }

    public void setSDKParams(SDKConfigData sdkParams) {
        this.sdkParams = sdkParams;
    }

    public GameInitCallBack getInitCallBack() {
        return initCallBack;
    }

    public void setInitCallBack(GameInitCallBack initCallBack) {
        this.initCallBack = initCallBack;
    }

    public GameLoginCallBack getLoginCallBack() {
        return loginCallBack;
    }

    public void setLoginCallBack(GameLoginCallBack loginCallBack) {
        this.loginCallBack = loginCallBack;
    }

    public GameNewPayCallBack getPayCallBack() {
        return payCallBack;
    }

    public void setPayCallBack(GameNewPayCallBack payCallBack) {
        this.payCallBack = payCallBack;
    }

    public GameSetDataBack getSetDataCallBack() {
        return setDataCallBack;
    }

    public void setSetDataCallBack(GameSetDataBack setDataCallBack) {
        this.setDataCallBack = setDataCallBack;
    }

    public void setChangeAccCallBack(SDKChangeAccCallBack changeAccCallBack) {
        this.changeAccCallBack = changeAccCallBack;
    }

    public LoginResult getLoginResult() {
        return loginResult;
    }

    public void setLoginResult(LoginResult loginResult) {
        this.loginResult = loginResult;
    }

    public ActivityListenerAdapter getActivityCallback() {
        return activityCallback;
    }

    public void setActivityCallback(ActivityListenerAdapter activityCallback) {
        this.activityCallback = activityCallback;
    }

    /**
     * When no channel callback is set, permission results are dropped here, unlike JYSDK's
     * lifecycle calls, which fall back to an empty adapter.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallback != null) {
            activityCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
