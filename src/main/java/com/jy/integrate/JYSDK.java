/*
 * Routes each game call to the YSDK channel through SDKJY's single instance. Each entry first
 * stores the game's callback in SDKJY and then asks YSDKSDK to act, and SDKHelper later hands the
 * channel's result to whatever callback is stored at that moment. initSDK loads the settings from
 * the assets and stores them in SDKJY before starting YSDK. Features the channel lacks answer the
 * game at once, on the calling thread. Lifecycle calls go to the activity callback the channel put
 * in SDKJY, or to a do-nothing adapter when none is set.
 */
package com.jy.integrate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jy.integrate.adapter.ActivityListenerAdapter;
import com.jy.integrate.api.SDKJY;
import com.jy.integrate.bean.InviteParams;
import com.jy.integrate.bean.PariseParams;
import com.jy.integrate.bean.PayParams;
import com.jy.integrate.bean.SDKConfigData;
import com.jy.integrate.bean.ShareParams;
import com.jy.integrate.bean.SubmitExtraDataParams;
import com.jy.integrate.callback.GameAntiAddictionCallBack;
import com.jy.integrate.callback.GameExitCallBack;
import com.jy.integrate.callback.GameInitCallBack;
import com.jy.integrate.callback.GameInviteCallBack;
import com.jy.integrate.callback.GameLoginCallBack;
import com.jy.integrate.callback.GameNewPayCallBack;
import com.jy.integrate.callback.GamePariseCallBack;
import com.jy.integrate.callback.GameSetDataBack;
import com.jy.integrate.callback.GameShareCallBack;
import com.jy.integrate.callback.SDKChangeAccCallBack;
import com.jy.integrate.sdk.YSDKSDK;
import com.jy.integrate.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The game's entry to the SDK. Each call keeps the game's callback in SDKJY and goes to the
 * channel, YSDK; the activity's lifecycle goes to the channel's activity callback.
 */
public class JYSDK {

    /** The settings file in the assets that SDKConfigData reads. */
    public static final String CONFIG_FILE = "sdk_config.properties";

    /**
     * The callback is stored before anything can fail, so both the failure path here and a later
     * SDKHelper.initSuccess find it. If the settings can't be opened or parsed, initFail is called
     * here and YSDK is never started; otherwise the outcome is left to the channel.
     */
    public static void initSDK(Activity activity, GameInitCallBack callBack) {
        SDKJY.getInstance().setInitCallBack(callBack);
        Properties values = new Properties();
        // try-with-resources closes the asset stream even when load throws, and a missing file
        // surfaces here as an IOException (FileNotFoundException is one).
        try (InputStream in = activity.getAssets().open(CONFIG_FILE)) {
            values.load(in);
        } catch (IOException e) {
            LogUtil.e("the SDK's settings can't be read: " + e.getMessage());
            callBack.initFail();
            return;
        }
        // The same SDKConfigData object goes to SDKJY, where getSDKParams can read it, and to
        // YSDK's init.
        SDKConfigData data = new SDKConfigData(values);
        SDKJY.getInstance().setSDKParams(data);
        YSDKSDK.getInstance().initSDK(activity, data);
    }

    /**
     * Takes exactly the same path as initSDK(activity, callBack).
     */
    public static void initSDK(Activity activity, String params, GameInitCallBack callBack) {
        initSDK(activity, callBack);
    }

    /**
     * A new login replaces any callback left from an earlier one, so only the latest caller hears
     * the result.
     */
    public static void login(Activity activity, String params, GameLoginCallBack callBack) {
        SDKJY.getInstance().setLoginCallBack(callBack);
        YSDKSDK.getInstance().login(activity);
    }

    /**
     * Switching shares the login callback slot, so its outcome reaches the game through
     * loginSuccess or loginFail, just like a fresh login.
     */
    public static void changeAccount(Activity activity, GameLoginCallBack callBack) {
        SDKJY.getInstance().setLoginCallBack(callBack);
        YSDKSDK.getInstance().switchAccount(activity);
    }

    /** YSDK never switches accounts on its own, so the listener is kept but nothing fires it. */
    public static void sdkChangeAccListener(Activity activity, SDKChangeAccCallBack callBack) {
        SDKJY.getInstance().setChangeAccCallBack(callBack);
    }

    /**
     * As with login, a second pay before the first one finishes replaces the stored callback, and
     * the first order's result then goes to the second callback.
     */
    public static void startPay(Activity activity, PayParams params, GameNewPayCallBack callBack) {
        SDKJY.getInstance().setPayCallBack(callBack);
        YSDKSDK.getInstance().pay(activity, params);
    }

    public static void setData(Activity activity, SubmitExtraDataParams params, GameSetDataBack callBack) {
        SDKJY.getInstance().setSetDataCallBack(callBack);
        YSDKSDK.getInstance().setData(activity, params);
    }

    /** YSDK has no exit screen of its own: the game may exit at once. */
    public static void exit(Activity activity, GameExitCallBack callBack) {
        // Answers synchronously, before this method returns; cancelExit is never called from here.
        callBack.didExit();
    }

    /** YSDK offers no real-name query here. */
    public static void antiAddiction(Activity activity, GameAntiAddictionCallBack callBack) {
        callBack.onFail();
    }

    /** YSDK offers no likes. */
    public static void parise(Activity activity, PariseParams params, GamePariseCallBack callBack) {
        callBack.pariseFail();
    }

    /** YSDK offers no sharing. */
    public static void share(Activity activity, ShareParams params, GameShareCallBack callBack) {
        callBack.shareFail();
    }

    /** YSDK offers no invitations. */
    public static void invite(Activity activity, InviteParams params, GameInviteCallBack callBack) {
        callBack.inviteFail();
    }

    /**
     * Never returns null, so the lifecycle methods below need no null checks. The fallback adapter
     * is not stored, so a callback the channel sets later is used on the very next call.
     */
    private static ActivityListenerAdapter activityCallback() {
        ActivityListenerAdapter callback = SDKJY.getInstance().getActivityCallback();
        return callback != null ? callback : new ActivityListenerAdapter();
    }

    public static void onCreate(Bundle savedInstanceState, Activity activity) {
        activityCallback().onCreate(savedInstanceState);
    }

    public static void onNewIntent(Intent intent) {
        activityCallback().onNewIntent(intent);
    }

    public static void onRestart() {
        activityCallback().onRestart();
    }

    public static void onResume() {
        activityCallback().onResume();
    }

    public static void onPause() {
        activityCallback().onPause();
    }

    public static void onStop() {
        activityCallback().onStop();
    }

    public static void onDestroy() {
        activityCallback().onDestroy();
    }

    public static void onBackPressed() {
        activityCallback().onBackPressed();
    }

    /**
     * Request and result codes pass through unchanged, so the channel must recognise its own
     * request codes.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        activityCallback().onActivityResult(requestCode, resultCode, data);
    }
}
