/*
 * Connects a game's SDK layer to Tencent YSDK. It initializes YSDK, forwards activity lifecycle
 * events, shows anti-addiction notices, logs in through QQ or WeChat, and takes payments by
 * checking the balance first and recharging when the balance is short. initSDK must run before
 * anything else, because it records the activity and registers the crash, anti-addiction and
 * lifecycle listeners. login either replays a session saved in SharedPreferences or shows a
 * platform chooser, and a successful result is stored in ContextInfo and in fields. pay keeps its
 * params in tempParams, and the balance reply reaching mHandler decides between paying at once and
 * starting a YSDK recharge. A recharge with an unknown result calls pay again.
 */
package com.jy.integrate.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jy.integrate.R;
import com.jy.integrate.adapter.ActivityListenerAdapter;
import com.jy.integrate.api.SDKJY;
import com.jy.integrate.bean.LoginResult;
import com.jy.integrate.bean.PayParams;
import com.jy.integrate.bean.SDKConfigData;
import com.jy.integrate.bean.SubmitExtraDataParams;
import com.jy.integrate.choose.ChooseListener;
import com.jy.integrate.choose.ChooseView;
import com.jy.integrate.userApi.ConstantUtil;
import com.jy.integrate.helper.SDKHelper;
import com.jy.integrate.userApi.OrderManager;
import com.jy.integrate.userApi.UserManager;
import com.jy.integrate.util.LogUtil;
import com.jy.integrate.util.NetWorkUtil;
import com.jy.integrate.util.ResourceUtil;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance is reached through getInstance. Most state lives in instance fields, while
 * the QQ-or-WeChat choice and the anti-addiction busy flag are static.
 */
public class YSDKSDK {

    /**
     * setPlatform compares these channel ids without regard to case. showSelectLoginDlg passes the
     * QQ id for list position 0 and the WeChat id for any other position.
     */
    public static final String channelQQId = "QQ";
    public static final String channelWeiXinId = "WeiXin";

    /**
     * The handler is bound to the main looper, so replies that OrderManager posts run on the UI
     * thread, where the toasts and follow-up payment calls are made. Only three what codes are
     * acted on; any other message falls through the switch and is ignored.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // This is a success reply from an OrderManager request; it only reaches the log.
                case ConstantUtil.HANDLER_SUCCESS:
                    // Only an arg1 of FUNC_CODE_ALIPAY is handled, and the order info is only logged.
                    if (msg.arg1 == ConstantUtil.FUNC_CODE_ALIPAY) {
                        JSONObject jsonObject = (JSONObject) msg.obj;
                        try {
                            String orderInfo = jsonObject.getJSONObject("data").getString("oExInfo");
                            LogUtil.d("orderInfo: " + orderInfo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                case ConstantUtil.HANDLER_FAIL:
                    // An arg2 of 9 shows the payment-failed toast and every other failure code
                    // shows the payment-config toast. Both paths then end the payment with
                    // payFail.
                    if (msg.arg2 == 9) {
                        Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mActivity, "支付配置初始化失败", Toast.LENGTH_SHORT).show();
                    }
                    SDKHelper.payFail();
                    break;
                // This is the reply to selectBalance, which pay started. getInt throws when
                // data.balance is missing or not a number, which routes to the catch even though
                // the value itself is not kept.
                case ConstantUtil.FUN_CODE_SELECT_BALANCE:
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    Log.e(TAG, "balance jsonObj: " + jsonObject.toString());
                    try {
                        jsonObject.getJSONObject("data").getInt("balance");
                        boolean canPay = jsonObject.getJSONObject("data").getBoolean("canPay");
                        // When canPay is true, the params stored by pay are paid straight from the
                        // balance. When it is false, a YSDK recharge starts for those same params
                        // and pays them once it succeeds.
                        if (canPay) {
                            OrderManager.getInstance().payment(mActivity, tempParams);
                        } else {
                            recharge(mActivity, tempParams);
                        }
                    } catch (JSONException e) {
                        // A missing data object or a missing balance or canPay field ends the
                        // payment as failed instead of leaving it pending.
                        Log.e("payConfig: ", "ysdk开放平台的货币分区ID没有进行同步配置");
                        e.printStackTrace();
                        SDKHelper.payFail();
                    }
                    break;
            }
        }
    };
    /**
     * Serves both as the SharedPreferences file name and as the key of the single saved login
     * entry.
     */
    private static final String YSDK_LOGIN_KEY = "ysdLoginKey";
    /**
     * True while a notice from executeInstruction is on screen, so further type 1, 2 or 3 notices
     * are dropped until the user closes the current one.
     */
    public static boolean mAntiAddictExecuteState = false;
    private static YSDKSDK instance;
    public static String TAG = "YSDKTAG";
    /**
     * Set when onCreate sees the activity brought to the front. The later lifecycle callbacks only
     * log when it is true.
     */
    public boolean mRepeatCreate = false;
    /**
     * Filled from SDKConfigData in parseSDKParams. The login request sends either the QQ or the
     * WeChat app id as appid, depending on isQqLogin.
     */
    protected String qqAppId;
    protected String qqAppKey;
    protected String wxAppId;
    protected String wxAppKey;
    private String appKey;
    private String appSecret;
    /**
     * Lets onResume run its auto-login check on the first resume only, because nothing resets it.
     */
    private boolean tryAutoLogin;
    /**
     * Holds the params of the payment in progress. pay sets it, and the balance reply in mHandler
     * and the recharge success path read it.
     */
    protected PayParams tempParams;
    /**
     * 为false时在onResume中手动调用YSDKApi.autoLogin()
     */
    private boolean autoLoginByYSDK = true;
    private Activity mActivity;
    /**
     * These credentials are copied from the last successful YSDK login result or from the stored
     * login record.
     */
    private String mOpenId;
    private String mPf;
    private String mPfKey;
    private String mPayToken;
    private String mAdvChannel;

    /**
     * Set in setPlatform: true picks qqAppId and false picks wxAppId for the login request. It
     * stays false until a QQ choice is made.
     */
    private static boolean isQqLogin;

    private static void changeExecuteState(boolean state) {
        mAntiAddictExecuteState = state;
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static YSDKSDK getInstance() {
        if (instance == null) {
            instance = new YSDKSDK();
        }
        return instance;
    }

    private void parseSDKParams(SDKConfigData data) {
        // Copies the QQ and WeChat app ids and keys, the log key and secret, and the ad channel
        // from their config keys.
        this.qqAppId = data.getValue("thirdQQAppId");
        this.qqAppKey = data.getValue("thirdQQAppKey");
        this.wxAppId = data.getValue("thirdWXAppId");
        this.wxAppKey = data.getValue("thirdWXAppKey");
        this.appKey = data.getValue("logKey");
        this.appSecret = data.getValue("logSecret");
        data.getValue("logUrl");
        this.mAdvChannel = data.getValue("advChannel");
    }

    /**
     * ysdk初始化
     *
     * @param activity activity对象
     */
    public void initSDK(Activity activity, SDKConfigData data) {
        // mActivity is set before delegating, so the repeated-launch check in initSDK(Activity)
        // compares the activity with itself and lets initialization proceed.
        mActivity = activity;
        parseSDKParams(data);
        initSDK(activity);
    }

    /**
     * On the first run it shows the WebViewDialog and stores isopen as true without initializing.
     * On any later call, once the flag is stored, it goes straight to initSDK(Activity).
     */
    private void initAgreement(Activity activity) {
        SharedPreferences state = activity.getSharedPreferences("ysdk_agreement", Context.MODE_PRIVATE);
        boolean isopen = state.getBoolean("isopen", false);

        if (isopen) {
            initSDK(activity);
        } else {
            WebViewDialog.newInstance().show(activity.getFragmentManager(), "webview");
            SharedPreferences.Editor editor = state.edit();
            editor.putBoolean("isopen", true);
            editor.apply();
        }
    }

    /**
     * Initializes YSDK and reports init success at once, without waiting for any YSDK callback. It
     * then registers the crash, anti-addiction and lifecycle listeners, which close over the given
     * activity.
     */
    public void initSDK(final Activity activity) {
        // When an activity other than the recorded one arrives, that newcomer is finished and YSDK
        // is not initialized a second time.
        if (null != mActivity && !mActivity.equals(activity)) {
            Log.e(TAG, "游戏被重复拉起");
            activity.finish();
            return;
        }

        // autoLoginByYSDK is true unless changed, so YSDK itself tries the automatic login.
        // onResume calls autoLogin by hand only when the flag is false.
        YSDKApi.init(autoLoginByYSDK);
        Log.e(TAG, "游戏没有被重复拉起");
        //初始化成功直接调用回调success
        SDKHelper.initSuccess();

        // The activity is recorded after init, so executeInstruction, the login toasts and the pay
        // handler all use it.
        mActivity = activity;

        // Both crash callbacks return null, so no extra data or message is attached to crash
        // reports.
        YSDKApi.setBuglyListener(new BuglyListener() {

            @Override
            public byte[] OnCrashExtDataNotify() {
                // 获取crash时 额外的自定义段落 byte[]
                return null;
            }

            @Override
            public String OnCrashExtMessageNotify() {
                // 获取crash时 额外的自定义信息
                return null;
            }
        });

        // 防沉迷接口
        YSDKApi.setAntiAddictListener(new AntiAddictListener() {

            /********* 登录频率限制 *********/
            @Override
            public void onLoginLimitNotify(AntiAddictRet ret) {
                // Every rule family reaches executeInstruction; the switch cases take no action of
                // their own.
                if (ret.ret == 0) {
                    String family = ret.ruleFamily;
                    switch (family) {
                        case "xg_alltime_noplaytime":
                            break;

                        case "xg_work_tip":
                            break;

                        case "xg_work_noplay":
                            break;

                        case "xg_holiday_tip":
                            break;

                        case "xg_holiday_noplay":
                            break;
                    }
                    executeInstruction(ret);
                }
            }

            /********* 时长限制 *********/
            @Override
            public void onTimeLimitNotify(AntiAddictRet ret) {
                // Three families show a local dialog that closes the game, xg_work_tip shows a
                // warning that can be dismissed, and any other family goes to executeInstruction
                // with the server-supplied instruction.
                if (ret.ret == 0) {
                    String family = ret.ruleFamily;

                    switch (family) {
                        case "xg_holiday_tip":
                        case "xg_alltime_noplaytime":
                        case "xg_holiday_noplay":
                            // runOnUiThread keeps dialog creation on the UI thread, whichever
                            // thread delivers this callback.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                    builder.setTitle("游戏温馨提示")
                                            .setMessage("根据健康系统限制，由于你是未成年玩家，每天22:00~次日8:00无法登录游戏，请注意休息。")
                                            .setCancelable(false)
                                            .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    // Finishing the activity and then killing the
                                                    // process ends the game outright. The dialog cannot
                                                    // be cancelled, so this button is its only way out.
                                                    activity.finish();
                                                    android.os.Process.killProcess(android.os.Process.myPid());
                                                }
                                            }).show();
                                }
                            });
                            break;

                        case "xg_work_tip":
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                    builder.setTitle("游戏温馨提示")
                                            .setMessage("根据健康系统限制，由于你是未成年玩家，非节假日仅能游戏1.5小时。你今天已经进行游戏1小时，请注意休息。")
                                            .setCancelable(false)
                                            .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Only dismisses the dialog; play continues.
                                                    dialog.dismiss();
                                                }
                                            }).show();
                                }
                            });
                            break;

                        case "xg_work_noplay":
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                    builder.setTitle("游戏温馨提示")
                                            .setMessage("根据健康系统限制，由于你是未成年玩家，非节假日仅能游戏1.5小时。你今天已经进行游戏1.5小时，不能继续游戏，请注意休息。")
                                            .setCancelable(false)
                                            .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    activity.finish();
                                                    android.os.Process.killProcess(android.os.Process.myPid());
                                                }
                                            }).show();
                                }
                            });
                            break;

                        default:
                            executeInstruction(ret);
                            break;
                    }

                }
            }
        });

        // 输出 log 日志，开发联调使用
        YSDKApi.setAntiAddictLogEnable(true);

        // Lifecycle events of the game activity reach this adapter through SDKJY. Each callback
        // works on the activity that was passed to initSDK.
        SDKJY.getInstance().setActivityCallback(new ActivityListenerAdapter() {
            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                Log.e(TAG, "游戏界面创建");
                // An activity launched with FLAG_ACTIVITY_BROUGHT_TO_FRONT counts as a repeated
                // creation: it is finished, and mRepeatCreate makes the later callbacks log it.
                if ((activity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                    Log.i(TAG, "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
                    mRepeatCreate = true;
                    activity.finish();
                }
            }

            @Override
            public void onBackPressed() {
                // A back press opens the exit confirmation instead of leaving directly.
                YSDKSDK.this.exit(activity);
                Log.e(TAG, "onBackPressed");
            }

            @Override
            public void onDestroy() {
                super.onDestroy();
                Log.e(TAG, "onDestroy");
                if (mRepeatCreate) {
                    Log.i(TAG, "onDestroy is repeat activity!");
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                Log.e(TAG, "游戏界面开始");
                if (mRepeatCreate) {
                    Log.i(TAG, "onStart is repeat activity!");
                }
            }

            @Override
            public void onRestart() {
                super.onRestart();
                Log.e(TAG, "游戏界面重新开始");
                Log.e(TAG, "onRestart");
                if (mRepeatCreate) {
                    Log.i(TAG, "onRestart is repeat activity!");
                }
            }

            @Override
            public void onStop() {
                super.onStop();
                Log.e(TAG, "onStop");
                if (mRepeatCreate) {
                    Log.i(TAG, "onStop is repeat activity!");
                }
            }

            @Override
            public void onNewIntent(Intent intent) {
                super.onNewIntent(intent);
                Log.e(TAG, "onNewIntent");
                Log.e(TAG, "游戏界面获取数据");
                if (mRepeatCreate) {
                    Log.i(TAG, "onStart is repeat activity!");
                }
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                Log.e(TAG, "游戏界面获取返回数据");
                Log.e(TAG, "onActivityResult");
                // Results are forwarded to YSDK on every call, whether or not the activity is a
                // repeat.
                YSDKApi.onActivityResult(requestCode, resultCode, data);
                if (mRepeatCreate) {
                    Log.i(TAG, "onActivityResult is repeat activity!");
                }
            }

            @Override
            public void onPause() {
                super.onPause();
                if (mRepeatCreate) {
                    Log.i(TAG, "onPause is repeat activity!");
                }
            }

            @Override
            public void onResume() {
                super.onResume();
                Log.e(TAG, "游戏界面出现");
                // This runs on the first resume only. The manual autoLogin call happens only when
                // YSDK was initialized without its own auto-login.
                if (!tryAutoLogin) {
                    tryAutoLogin = true;
                    if (!autoLoginByYSDK) {
                        YSDKApi.autoLogin();
                    }
                }
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            }
        });
    }


    /**
     * Acts on an anti-addiction instruction: type 3 opens a web page in a popup, types 1 and 2
     * show a text dialog, and any other type is only logged. Only one notice is shown at a time,
     * guarded by mAntiAddictExecuteState, and each notice shown is reported to YSDK with the
     * current time.
     */
    public void executeInstruction(AntiAddictRet ret) {
        Log.e(TAG, "AntiAddictRet: " + ret);
        // Captured as final for the click handlers; a modal value of 1 makes closing the notice
        // call logout.
        final int modal = ret.modal;
        switch (ret.type) {
            case 3: {
                if (mAntiAddictExecuteState) {
                    return;
                }
                changeExecuteState(true);
                // The popup content is inflated from act_fcm, which must contain the WebView and
                // cancel button ids looked up below.
                View view = View.inflate(mActivity, R.layout.act_fcm, null);
                WebView webView = view.findViewById(R.id.wv_act_fcm);
                Button bt = view.findViewById(R.id.bt_act_fcm_cancel);
                // JavaScript is enabled, and a plain WebViewClient keeps page navigation inside
                // this view.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebViewClient(new WebViewClient());

                webView.loadUrl(ret.url);

                // The popup is a fixed 1000 by 1000 pixels and outside touches are not set to
                // close it. The cancel button dismisses it and clears the busy flag.
                final PopupWindow popup_webView = new PopupWindow(view, 1000, 1000);
                popup_webView.setTouchable(true);
                popup_webView.setOutsideTouchable(false);
                popup_webView.setBackgroundDrawable(new BitmapDrawable());
                bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (modal == 1) {
                            // logout here leads to the exit confirmation dialog, not to a YSDK
                            // logout.
                            logout(mActivity);
                        }
                        popup_webView.dismiss();
                        changeExecuteState(false);
                    }
                });

                popup_webView.showAtLocation(view, Gravity.CENTER, 0, 0);

                // The instruction is reported when the notice is shown, not when it is closed.
                YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                break;
            }
            case 1:
            case 2:
                if (mAntiAddictExecuteState) {
                    return;
                }
                // Setting the flag directly has the same effect as changeExecuteState(true).
                mAntiAddictExecuteState = true;

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
                alertDialogBuilder.setTitle(ret.title);
                alertDialogBuilder.setMessage(ret.content);
                alertDialogBuilder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // As in the popup, a modal value of 1 opens the exit confirmation before
                        // the flag is cleared.
                        if (modal == 1) {
                            logout(mActivity);
                        }
                        changeExecuteState(false);
                    }
                });
                // The dialog cannot be cancelled, so the busy flag is cleared only through its
                // button.
                alertDialogBuilder.setCancelable(false);

                alertDialogBuilder.show();

                YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                break;
        }
    }

    /**
     * ysdk登陆
     *
     * @param activity activity
     */
    public void login(final Activity activity) {
        // The user listener is registered again on every login call. Its OnLoginNotify handles
        // both chooser logins and YSDK's own auto-login results.
        YSDKApi.setUserListener(new UserListener() {

            @Override
            public void OnWakeupNotify(WakeupRet wakeupRet) {
                // Wakeup flags are only logged; none of them changes state.
                if (3302 == wakeupRet.flag) {
                    Log.d(TAG, "OnLoginNotify");
                } else if (wakeupRet.flag == 3303) {
                    Log.d(TAG, "diff account");
                } else if (wakeupRet.flag == 3301) {
                    Log.d(TAG, "need login");
                } else {
                    Log.d(TAG, "logout");
                }
            }

            @Override
            public void OnRelationNotify(UserRelationRet userRelationRet) {
                Log.e(TAG, "query user Info qq");
            }

            // 登陆回调
            @Override
            public void OnLoginNotify(UserLoginRet loginRet) {
                Log.d(TAG, "login flag = " + loginRet.flag);

                LogUtil.d("loginNotify called, ret.flag: " + loginRet.flag + "&UserLoginRet: " + loginRet.toString());
                LogUtil.e("login callback: " + loginRet.toString());
                // Flag 0 is success. Each listed failure flag shows its toast and calls loginFail
                // only when a login callback is registered, while an unlisted flag calls loginFail
                // unconditionally.
                switch (loginRet.flag) {
                    case -1: {
                        if (SDKJY.getInstance().getLoginCallBack() != null) {
                            SDKHelper.loginFail();
                        }
                        break;
                    }
                    case 0: {
                        // Credentials are stored in fields and in ContextInfo before the backend
                        // login, so later calls can read them.
                        String token = loginRet.getAccessToken();
                        String openId = loginRet.open_id;
                        mOpenId = openId;
                        mPf = loginRet.pf;
                        mPfKey = loginRet.pf_key;
                        mPayToken = loginRet.getPayToken();

                        //保存上下文、登陆凭证行为等
                        ContextInfo.getInfo().setLoginRet(loginRet);
                        ContextInfo.getInfo().setPlatform(loginRet.platform);

                        JSONObject jsonObject = new JSONObject();
                        try {
                            // isQqLogin, set when the user picks a platform, decides which app id
                            // the backend receives. The same JSON is saved for the next launch.
                            jsonObject.put("appid", isQqLogin ? qqAppId : wxAppId);
                            jsonObject.put("openid", openId);
                            jsonObject.put("openkey", token);
                            jsonObject.put("userip", "203.0.113.10");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // UserManager sends the JSON to the backend. The saved copy lets the next
                        // login skip the chooser.
                        UserManager.getInstance().login(jsonObject.toString(), activity);
                        //保存登陆参数
                        saveLoginParams(activity, jsonObject);
                        break;
                    }
                    // 手Q用户取消授权
                    case 1001: {
                        LogUtil.d("login canceled, flag: " + loginRet.flag + "&msg: " + loginRet.msg);
                        // Each failure case below uses mActivity, the activity from initSDK, for
                        // its toast rather than the activity passed to login.
                        Toast.makeText(mActivity, "用户取消授权", Toast.LENGTH_SHORT).show();
                        if (SDKJY.getInstance().getLoginCallBack() != null) {
                            SDKHelper.loginFail();
                        }
                        break;
                    }
                    // 微信用户取消授权
                    case 2002: {
                        LogUtil.d("login canceled, flag: " + loginRet.flag + "&msg: " + loginRet.msg);
                        Toast.makeText(mActivity, "用户取消授权", Toast.LENGTH_SHORT).show();
                        if (SDKJY.getInstance().getLoginCallBack() != null) {
                            SDKHelper.loginFail();
                        }
                        break;
                    }
                    // 微信用户拒绝授权
                    case 2003: {
                        LogUtil.d("login denied, flag: " + loginRet.flag + "&msg: " + loginRet.msg);
                        Toast.makeText(mActivity, "用户拒绝授权", Toast.LENGTH_SHORT).show();
                        if (SDKJY.getInstance().getLoginCallBack() != null) {
                            SDKHelper.loginFail();
                        }
                        break;
                    }
                    // 登录态过期
                    case 3100: {
                        LogUtil.d("login failed, flag: " + loginRet.flag + "&msg: " + loginRet.msg);
                        Toast.makeText(mActivity, "您尚未登录或者之前的登录已过期，请重试", Toast.LENGTH_SHORT).show();
                        if (SDKJY.getInstance().getLoginCallBack() != null) {
                            SDKHelper.loginFail();
                        }
                        break;
                    }
                    // 未实名认证
                    case 3101: {
                        LogUtil.d("login failed, flag: " + loginRet.flag + "&msg: " + loginRet.msg);
                        Toast.makeText(mActivity, "您的账号没有进行实名认证，请实名认证后重试", Toast.LENGTH_SHORT).show();
                        if (SDKJY.getInstance().getLoginCallBack() != null) {
                            SDKHelper.loginFail();
                        }
                        break;
                    }
                    case 3103: {
                        Toast.makeText(mActivity, "您的账号没有进行实名认证，请完成实名认证后重试", Toast.LENGTH_SHORT).show();
                        if (SDKJY.getInstance().getLoginCallBack() != null) {
                            SDKHelper.loginFail();
                        }
                        break;
                    }
                    // 未安装微信
                    case 2000:
                        LogUtil.d("login failed, flag: " + loginRet.flag + "&msg: " + loginRet.msg);
                        Toast.makeText(mActivity, "手机未安装微信，请安装后重试", Toast.LENGTH_SHORT).show();
                        if (SDKJY.getInstance().getLoginCallBack() != null) {
                            SDKHelper.loginFail();
                        }
                        break;
                    // 微信版本过低
                    case 2001:
                        LogUtil.d("login failed, flag: " + loginRet.flag + "&msg: " + loginRet.msg);
                        Toast.makeText(mActivity, "手机微信版本太低，请升级后重试", Toast.LENGTH_SHORT).show();
                        if (SDKJY.getInstance().getLoginCallBack() != null) {
                            SDKHelper.loginFail();
                        }
                        break;
                    // 微信登录失败
                    case 2004: {
                        Toast.makeText(mActivity, "微信登录失败，请重试", Toast.LENGTH_SHORT).show();
                        if (SDKJY.getInstance().getLoginCallBack() != null) {
                            SDKHelper.loginFail();
                        }
                        break;
                    }
                    // 未安装手Q
                    case 1004:
                        LogUtil.d("login failed, flag: " + loginRet.flag + "&msg: " + loginRet.msg);
                        Toast.makeText(mActivity, "手机未安装手Q，请安装后重试", Toast.LENGTH_SHORT).show();
                        if (SDKJY.getInstance().getLoginCallBack() != null) {
                            SDKHelper.loginFail();
                        }
                        break;
                    // 手Q版本过低
                    case 1005:
                        LogUtil.d("login failed, flag: " + loginRet.flag + "&msg: " + loginRet.msg);
                        Toast.makeText(mActivity, "手机手Q版本太低，请升级后重试", Toast.LENGTH_SHORT).show();
                        if (SDKJY.getInstance().getLoginCallBack() != null) {
                            SDKHelper.loginFail();
                        }
                        break;
                    // 网络异常
                    case 1003:
                        LogUtil.d("login failed, flag: " + loginRet.flag + "&msg: " + loginRet.msg);
                        Toast.makeText(mActivity, "网络异常，请检查网络连接状态", Toast.LENGTH_SHORT).show();
                        if (SDKJY.getInstance().getLoginCallBack() != null) {
                            SDKHelper.loginFail();
                        }
                        break;
                    default: {
                        Log.d(TAG, "loginRet=" + loginRet.flag);
                        // An unlisted flag reports failure even when no login callback is
                        // registered.
                        SDKHelper.loginFail();
                        break;
                    }
                }
            }
        });

        // 尝试自动登陆本地
        JSONObject params = readLoginParams(activity);
        // Only the saved appid is reused; the openid and token come fresh from YSDK's local login
        // record.
        Log.e(TAG, "login params=" + (params == null ? null : params.optString("openid")));
        // A saved entry replays the success path without showing any YSDK login screen. No entry,
        // or one that fails to parse, opens the platform chooser on the UI thread instead.
        if (null != params) {
            UserLoginRet loginRet = new UserLoginRet();
            // getLoginRecord fills the new, empty UserLoginRet in place with YSDK's stored login.
            YSDKApi.getLoginRecord(loginRet);
            String token = loginRet.getAccessToken();
            String openId = loginRet.open_id;
            mOpenId = openId;
            mPf = loginRet.pf;
            mPfKey = loginRet.pf_key;
            mPayToken = loginRet.getPayToken();

            //保存上下文、登陆凭证行为等
            ContextInfo.getInfo().setLoginRet(loginRet);
            ContextInfo.getInfo().setPlatform(loginRet.platform);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("appid", params.getString("appid"));
                jsonObject.put("openid", openId);
                jsonObject.put("openkey", token);
                jsonObject.put("userip", "203.0.113.10");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The backend login and the save repeat the flag 0 path in OnLoginNotify, so the saved
            // entry is refreshed with the current token.
            UserManager.getInstance().login(jsonObject.toString(), activity);
            saveLoginParams(activity, jsonObject);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showSelectLoginDlg(activity);
                }
            });
        }
    }

    /**
     * Maps a channel id to a YSDK platform and to the static isQqLogin flag, comparing without
     * regard to case. An unmatched id changes neither. The activity is stored in ContextInfo in
     * every case where no exception occurs, and any exception reports loginFail.
     */
    private void setPlatform(String channelId) {
        try {
            ContextInfo info = ContextInfo.getInfo();
            if (channelQQId.equalsIgnoreCase(channelId)) {
                info.setPlatform(ePlatform.QQ);
                isQqLogin = true;
            } else if (channelWeiXinId.equalsIgnoreCase(channelId)) {
                isQqLogin = false;
                info.setPlatform(ePlatform.WX);
            }
            info.setActivity(mActivity);
        } catch (Exception e) {
            LogUtil.e("login failed, please seclect platform: 'QQ' or 'WeiXin'. " + e.getMessage());
            SDKHelper.loginFail();
        }
    }

    /**
     * Builds a two-item chooser whose item layout is looked up by name. Clicking an item sets the
     * platform and starts YSDK login on it.
     */
    private void showSelectLoginDlg(final Activity activity) {
        ChooseView chooseView = ChooseView.create(activity);
        chooseView.setChooseListener(new ChooseListener() {

            @Override
            public int onItemCount() {
                return 2;
            }

            @Override
            public String onCreateItem(Context context) {
                return "third_login_item";
            }

            @Override
            public void onModifyItem(Context context, View view, int position) {
                LinearLayout sourceLay = view.findViewById(ResourceUtil.getId(context, "login_source_lay"));
                ImageView pic = view.findViewById(ResourceUtil.getId(context, "login_pic"));
                TextView sourceName = view.findViewById(ResourceUtil.getId(context, "login_photo_name"));

                // Position 0 is styled as QQ and every other position as WeChat, matching
                // onItemClick.
                if (position == 0) {
                    sourceLay.setBackgroundResource(ResourceUtil.getDrawableId(context, "bdp_bg_white_round_qq"));
                    pic.setBackgroundResource(ResourceUtil.getDrawableId(context, "yyb_qq"));
                    sourceName.setText(ResourceUtil.getStringId(context, "qq_login_way"));
                } else {
                    sourceLay.setBackgroundResource(ResourceUtil.getDrawableId(context, "bdp_bg_white_round_wx"));
                    pic.setBackgroundResource(ResourceUtil.getDrawableId(context, "yyb_weixin"));
                    sourceName.setText(ResourceUtil.getStringId(context, "wx_login_way"));
                }
            }

            @Override
            public void onItemClick(Context context, int position) {
                LogUtil.e("*************" + position);
                if (position == 0) {
                    setPlatform(channelQQId);
                } else {
                    setPlatform(channelWeiXinId);
                }
                LogUtil.e("Auto platform: " + ContextInfo.getInfo().getPlatform());
                // The login result arrives in the OnLoginNotify listener that login registered.
                YSDKApi.login(ContextInfo.getInfo().getPlatform());
            }
        });
        chooseView.show();
    }

    /**
     * 游戏币充值
     *
     * @param activity activity
     * @param data     data
     */
    private void recharge(final Activity activity, final PayParams data) {
        // Without a login result no recharge starts, and the payment fails at once.
        LoginResult result = SDKJY.getInstance().getLoginResult();
        if(result != null){
            String id = result.getAppId();
            // money must be an integer string. It is multiplied by 10 unless the app id is
            // "10022"; for example "6" becomes 60 for other apps and stays 6 for that one.
            int money = Integer.parseInt(data.getMoney());
            if(!id.equals("10022")) money *= 10;
            // The drawable named sample_yuanbao is compressed at full quality into PNG bytes that
            // are passed with the recharge.
            Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), activity.getResources().getIdentifier("sample_yuanbao", "drawable", activity.getPackageName()));
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
            // Results come back in OnPayNotify, which decides between paying the order, cancelling
            // and failing.
            YSDKApi.recharge("1", String.valueOf(money), false, os.toByteArray(), data.getOrderId(), new PayListener() {
                @Override
                public void OnPayNotify(PayRet ret) {
                    // A ret of 0 means the call went through and payState carries the outcome;
                    // otherwise flag names the error.
                    if (ret.ret == 0) {
                        switch (ret.payState) {
                            case 0:
                                Log.d(TAG, "支付成功" + "pay success, payState: " + ret.payState + "&payChannel: " + ret.payChannel + "&payProvideState: " + ret.provideState);
                                // After a successful recharge the order is paid from the new
                                // balance using tempParams, the params that pay stored.
                                OrderManager.getInstance().payment(mActivity, tempParams);
                                break;
                            case 1:
                                Log.d(TAG, "支付取消");
                                LogUtil.d("pay cancel, payState: " + ret.payState);
                                SDKHelper.payCancel();
                                break;
                            case -1:
                                Log.d(TAG, "结果未知，需要查询余额");
                                LogUtil.d("pay unknown, payState: " + ret.payState);
                                // An unknown state restarts pay, which queries the balance again:
                                // enough balance pays the order, and too little starts another
                                // recharge.
                                pay(activity, data);
                                break;
                            case 2:
                                Log.d(TAG, "支付失败");
                                LogUtil.e("pay error, payState: " + ret.payState);
                                SDKHelper.payFail();
                                break;
                            default:
                                LogUtil.e("pay error, payState: " + ret.payState);
                                SDKHelper.payFail();
                                break;
                        }
                    } else {
                        switch (ret.flag) {
                            case -1:
                                Log.d(TAG, "支付异常");
                                LogUtil.d("pay error, &PayRet: " + ret.toString());
                                SDKHelper.payFail();
                                break;
                            case 4001:
                                LogUtil.d("pay cancel, &PayRet: " + ret.toString());
                                Log.d(TAG, "支付取消");
                                SDKHelper.payCancel();
                                break;
                            // An expired login only fails the payment; no new login is started
                            // here.
                            case 3100:
                                Log.d(TAG, "登陆过期，重新登陆");
                                LogUtil.d("The local token of the loginState is empired, &PayRet: " + ret.toString());
                                SDKHelper.payFail();
                                break;
                            case 4002:
                                Log.d(TAG, "支付参数错误");
                                LogUtil.d("pay param error, &PayRet: " + ret.toString());
                                SDKHelper.payFail();
                                break;
                            default:
                                LogUtil.d("pay error, &PayRet: " + ret.toString());
                                SDKHelper.payFail();
                                break;
                        }
                    }
                }
            });
        }else{
            // Each outcome ends in one SDKHelper call: payment, cancel or fail.
            SDKHelper.payFail();
        }
    }


    /**
     * ysdk设置data
     *
     * @param context       context
     * @param data   data
     */
    public void setData(Activity context, SubmitExtraDataParams data) {
        // Success is reported to SDKHelper before the role is reported to YSDK.
        Log.e(TAG, "setdata");
        SDKHelper.setDataSuccess(data);

        //<editor-fold desc="数据上报">
        long currentTimeMillis = System.currentTimeMillis();
        // The current time fills both time arguments. An empty role level is sent as 0, and any
        // other level must parse as a long.
        YSDKApi.reportGameRoleInfo(data.getServerId(), data.getServerName(), data.getRoleId(), data.getRoleName(), currentTimeMillis,
                Long.parseLong(data.getRoleLevel().equals("") ? "0" : data.getRoleLevel()),
                currentTimeMillis, null);
        //</editor-fold>


    }

    /**
     * ysdk支付
     *
     * @param params params
     */
    public void pay(final Activity activity, final PayParams params) {
        // Stored first, so the balance reply in mHandler and the recharge success path pay these
        // params.
        this.tempParams = params;
        //<editor-fold desc="支付">

        // 判断网络连接是否正常可用
        // Without a connection the payment fails before the balance is queried.
        if (!NetWorkUtil.isNetworkConnect(activity)) {
            LogUtil.d("The network now is unavailable");
            SDKHelper.payFail();
            return;
        }

        // The balance reply reaches mHandler as a FUN_CODE_SELECT_BALANCE message; the decision to
        // pay or recharge is made there.
        OrderManager.getInstance().selectBalance(activity, params, mHandler);
        //</editor-fold>
    }

    /**
     * ysdk提交扩展数据
     *
     * @param context context
     * @param data    data
     */
    public void submitExtraData(Activity context, final SubmitExtraDataParams data) {
        //<editor-fold desc="提交扩展数据">
        SDKHelper.submitDataSuccess(data);
        //</editor-fold>
    }

    /**
     * ysdk注销
     *
     * @param activity activity
     */
    public void logout(Activity activity) {
        // Only opens the exit confirmation. The YSDK session and the saved login params are left
        // as they are.
        Log.e(TAG, "ysdk logout");
        exit(activity);
    }

    /**
     * Shows the confirmation on the UI thread. Cancel just closes it; confirm finishes the
     * activity and kills the process.
     */
    private void exit(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("退出游戏")
                        .setMessage("您确定要退出游戏?")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                activity.finish();
                                // Killing the process after finish ends the game even if other
                                // activities remain.
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        }).show();
            }
        });
    }

    /**
     * Logs out of YSDK and clears the saved login before showing the chooser, so the next login
     * comes from a fresh platform choice.
     */
    public void switchAccount(final Activity activity) {
        Log.e(TAG, "切换账号");
        YSDKApi.logout();
        clearLoginParams(activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showSelectLoginDlg(activity);
            }
        });
    }

    /**
     * 保存登陆参数到本地
     */
    private void saveLoginParams(Activity activity, JSONObject params) {
        // Stores the whole login JSON as one string under YSDK_LOGIN_KEY; apply writes to disk
        // asynchronously.
        Log.d(TAG, "saveLoginParams, openid=" + params.optString("openid"));
        SharedPreferences sp = activity.getSharedPreferences(YSDK_LOGIN_KEY, Context.MODE_PRIVATE);
        sp.edit().putString(YSDK_LOGIN_KEY, params.toString()).apply();
    }

    /**
     * 从本地读取登陆参数
     */
    private JSONObject readLoginParams(Activity activity) {
        // login treats a null return as having no saved session.
        Log.d(TAG, "readLoginParams");
        SharedPreferences sp = activity.getSharedPreferences(YSDK_LOGIN_KEY, Context.MODE_PRIVATE);
        String params = sp.getString(YSDK_LOGIN_KEY, "");
        try {
            // Any text that the JSONObject constructor rejects lands in the catch and makes this
            // method return null.
            return new JSONObject(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 清除本地保存的登录参数
     *
     * @param activity
     */
    private void clearLoginParams(Activity activity) {
        // The entry is overwritten rather than removed.
        Log.d(TAG, "clearLoginParams");
        SharedPreferences sp = activity.getSharedPreferences(YSDK_LOGIN_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(YSDK_LOGIN_KEY, "");
        // commit writes synchronously, so the cleared value is stored before switchAccount queues
        // the chooser.
        editor.commit();
    }

}
