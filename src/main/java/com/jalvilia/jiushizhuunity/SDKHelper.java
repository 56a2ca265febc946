/*
 * Connects the JYSDK to the Unity game. Calls from the activity start SDK init, login, account
 * switch, payment, role-data upload, exit and real-name checks, and each SDK callback is turned
 * into a small JSON string sent to the GameMain object through UnityPlayer.UnitySendMessage. Every
 * method passes the shared context field to the SDK, so Init must run first, and its success
 * callback then registers the account-switch listener. Login outcomes go to OnSDKLoginResult,
 * payments to OnSDKPayResult, exit to OnSDKExitResult and real-name checks to OnSDKRealNameResult.
 * JSON input for Pay and SetData is parsed here, and malformed input only prints a stack trace.
 */
package com.jalvilia.jiushizhuunity;

import com.jy.integrate.JYSDK;
import com.jy.integrate.bean.LoginResult;
import com.jy.integrate.bean.PayParams;
import com.jy.integrate.bean.SubmitExtraDataParams;
import com.jy.integrate.callback.GameAntiAddictionCallBack;
import com.jy.integrate.callback.GameExitCallBack;
import com.jy.integrate.callback.GameInitCallBack;
import com.jy.integrate.callback.GameLoginCallBack;
import com.jy.integrate.callback.GameNewPayCallBack;
import com.jy.integrate.callback.GameSetDataBack;
import com.jy.integrate.callback.SDKChangeAccCallBack;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKHelper {    
    /**
     * Activity handed to every JYSDK call and used to read the package name and channel ID. It
     * stays null until Init sets it.
     */
    public UnityPlayerActivity context;

    /**
     * Stores the activity and starts SDK initialisation. Only a successful init registers the
     * switch listener; a failed init sends nothing to Unity.
     */
    public void Init(UnityPlayerActivity aActivity)
    {
        context = aActivity;

        JYSDK.initSDK(context, new GameInitCallBack() {
            @Override
            public void initSuccess() {
                // 初始化成功
                addSwitchListener();
            }

            @Override
            public void initFail() {
                // 初始化失败
            }
        });

    }

    /**
     * Registers a callback that the SDK fires when the user switches account from the SDK's own
     * UI.
     */
    private void addSwitchListener()
    {
        JYSDK.sdkChangeAccListener(context, new SDKChangeAccCallBack() {
            @Override
            public void doSwitch() {
                // Tells Unity the current login is gone by sending {"result":"0"} to
                // OnSDKLoginResult, the same Unity method that receives login outcomes.
                Map<String, Object> dic = new HashMap<String,Object>();
                dic.put("result", "0");

                JSONObject json = new JSONObject(dic);
                UnityPlayer.UnitySendMessage("GameMain", "OnSDKLoginResult", json.toString());

                // For this one package a new login starts right away. For every other package the
                // game must call Login itself.
                if(context.getPackageName().equals("com.jalvilia.jiushizhuunity.bilibili"))
                {
                    Login();
                }
            }

        });
    }

    /**
     * Starts an SDK login with an empty second argument. The outcome arrives later on the
     * callback, not as a return value.
     */
    public void Login()
    {
        JYSDK.login(context,"", new GameLoginCallBack() {

            @Override
            public void loginSuccess(LoginResult result) {
                // 登录成功回调
                Map<String, Object> dic = new HashMap<String,Object>();
                dic.put("result", "1");

                // The nested map becomes a nested object. For example, a package with no known
                // channel and no third-party account id produces
                // {"result":"1","userinfo":{"channelid":"0","channeluserid":"","token":"..."}}.
                Map<String, Object> dicchild = new HashMap<String,Object>();
                dicchild.put("channelid", context.GetChannelID());
                String channelUserId = result.getThirdAccoutId();
                // A null account id is sent as an empty string so that the channeluserid key is
                // still present in the JSON.
                if(channelUserId == null)
                {
                    channelUserId = "";
                }
                dicchild.put("channeluserid", channelUserId);
                dicchild.put("token", result.getToken());
                dic.put("userinfo", dicchild);

                JSONObject json = new JSONObject(dic);

                UnityPlayer.UnitySendMessage("GameMain", "OnSDKLoginResult", json.toString());
            }

            @Override
            public void loginFail() {
                // 登录失败回调
                Map<String, Object> dic = new HashMap<String,Object>();
                // Failure and cancel both report -1, so Unity receives the same message for either
                // case.
                dic.put("result", "-1");
                JSONObject json = new JSONObject(dic);
                UnityPlayer.UnitySendMessage("GameMain", "OnSDKLoginResult", json.toString());

            }

            @Override
            public void loginCancel() {
                // 登录取消回调

                Map<String, Object> dic = new HashMap<String,Object>();
                dic.put("result", "-1");
                JSONObject json = new JSONObject(dic);
                UnityPlayer.UnitySendMessage("GameMain", "OnSDKLoginResult", json.toString());

            }

        });


    }


    /**
     * Uses the same callbacks and messages as Login, but asks the SDK to change account. The
     * activity routes two different keys here.
     */
    public void SwitchAccount()
    {
        JYSDK.changeAccount(context, new GameLoginCallBack() {

            @Override
            public void loginSuccess(LoginResult result) {
                // 登录成功回调
                Map<String, Object> dic = new HashMap<String,Object>();
                dic.put("result", "1");

                Map<String, Object> dicchild = new HashMap<String,Object>();
                dicchild.put("channelid", context.GetChannelID());
                String channelUserId = result.getThirdAccoutId();
                if(channelUserId == null)
                {
                    channelUserId = "";
                }
                dicchild.put("channeluserid", channelUserId);
                dicchild.put("token", result.getToken());
                dic.put("userinfo", dicchild);

                JSONObject json = new JSONObject(dic);

                UnityPlayer.UnitySendMessage("GameMain", "OnSDKLoginResult", json.toString());
            }

            @Override
            public void loginFail() {
                // 登录失败回调
                Map<String, Object> dic = new HashMap<String,Object>();
                dic.put("result", "-1");
                JSONObject json = new JSONObject(dic);
                UnityPlayer.UnitySendMessage("GameMain", "OnSDKLoginResult", json.toString());

            }

            @Override
            public void loginCancel() {
                // 登录取消回调

                Map<String, Object> dic = new HashMap<String,Object>();
                dic.put("result", "-1");
                JSONObject json = new JSONObject(dic);
                UnityPlayer.UnitySendMessage("GameMain", "OnSDKLoginResult", json.toString());

            }

        });


    }

    /**
     * Every field is read with getString, so a missing key throws JSONException before startPay is
     * reached. The stack trace is printed, no payment starts and no message reaches Unity.
     */
    public void Pay(String json)
    {
        try {
            JSONObject obj = new JSONObject(json);

            String orderId =  obj.getString("orderId");//订单号

            String productId =  obj.getString("productId");//购买的产品Id
            String productDesc =  obj.getString("productDesc");//购买的产品描述信息
            String productName =  obj.getString("productName");//购买的产品名称
            String money =  obj.getString("money");//交易所需要支付的金额
            String serverId =  obj.getString("serverId");//区服Id
            String serverName =  obj.getString("serverName");//区服名称
            String roleId =  obj.getString("roleId");//角色Id
            String roleName =  obj.getString("roleName");//角色名称
            String roleLevel =  obj.getString("roleLevel");//角色等级
            String roleVIPLevel =  obj.getString("roleVIPLevel");//VIP等级
            String roleParty =  obj.getString("roleVIPLevel");
            String rExInfo =  obj.getString("rExInfo");
            String callBackUrl =  obj.getString("callBackUrl");//支付结果回调支付地址

            // Values are copied into the SDK's parameter object as they came in. Money stays a
            // string, so "6.00" is passed as "6.00".
            PayParams params = new PayParams();
            params.setOrderId(orderId);
            params.setProductId(productId);
            params.setProductDesc(productDesc);
            params.setProductName(productName);
            params.setMoney(money);
            params.setServerId(serverId);
            params.setServerName(serverName);
            params.setRoleId(roleId);
            params.setRoleName(roleName);
            params.setRoleLevel(roleLevel);
            params.setRoleVIPLevel(roleVIPLevel);
            params.setRoleParty(roleParty);
            params.setrExInfo(rExInfo);
            params.setNotifyUrl(callBackUrl);

            JYSDK.startPay(context, params, new GameNewPayCallBack() {

                @Override
                public void paySuccess() {
                    // 支付成功回调

                    Map<String, Object> dic = new HashMap<String,Object>();
                    // Payment success reports 0, while login success reports 1. Payment failure
                    // and cancel both report 1.
                    dic.put("result", "0");
                    JSONObject json = new JSONObject(dic);
                    UnityPlayer.UnitySendMessage("GameMain", "OnSDKPayResult", json.toString());

                }

                @Override
                public void payFail() {
                    // 支付失败回调
                    Map<String, Object> dic = new HashMap<String,Object>();
                    dic.put("result", "1");
                    JSONObject json = new JSONObject(dic);
                    UnityPlayer.UnitySendMessage("GameMain", "OnSDKPayResult", json.toString());
                }

                @Override
                public void payCancel() {
                    // 支付取消回调
                    Map<String, Object> dic = new HashMap<String,Object>();
                    dic.put("result", "1");
                    JSONObject json = new JSONObject(dic);
                    UnityPlayer.UnitySendMessage("GameMain", "OnSDKPayResult", json.toString());
                }

                @Override
                public void payTransactionId(String transactionId) {
                    // 交易号

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Uploads role data to the SDK. The same missing-key rule as Pay applies, and neither SDK
     * result callback sends anything back to Unity.
     */
    public void SetData(String json)
    {
            try {
                JSONObject obj = new JSONObject(json);
                String serverId =  obj.getString("serverId");//区服Id
                String serverName =  obj.getString("serverName");//区服名称
                String roleId =  obj.getString("roleId");//角色Id
                String roleName =  obj.getString("roleName");//角色名称
                String roleLevel =  obj.getString("roleLevel");//角色等级
                String roleBalance =  obj.getString("roleBalance");//角色余额
                String roleVIPLevel =  obj.getString("roleVIPLevel");//VIP等级
                String society =  obj.getString("society");//公会或帮派
                String rExInfo =  obj.getString("rExInfo");//角色扩展信息
                String key =  obj.getString("key");//上传类型

                SubmitExtraDataParams params = new SubmitExtraDataParams();
                // The key string picks submit type 1 to 4. Any other key leaves setSubmitType
                // uncalled, so the object keeps its default type and the upload still goes ahead.
                if(key.equals("entergame"))
                {
                    params.setSubmitType(1);//游戏接口类型(1=进入游戏)
                }
                else if(key.equals("createrole"))
                {
                    params.setSubmitType(2);//游戏接口类型(2=创建角色)
                }
                else if(key.equals("levelup"))
                {
                    params.setSubmitType(3);//游戏接口类型(3=升级)
                }
                else if(key.equals("exitgame"))
                {
                    params.setSubmitType(4);//游戏接口类型(4=退出游戏)
                }

                params.setServerId(serverId);
                params.setServerName(serverName);
                params.setRoleId(roleId);
                params.setRoleName(roleName);
                params.setRoleLevel(roleLevel);
                params.setRoleBalance(roleBalance);
                params.setRoleVIPLevel(roleVIPLevel);
                params.setSociety(society);
                params.setrExInfo(rExInfo);

                JYSDK.setData(context,params, new GameSetDataBack() {

                    @Override
                    public void setDataFail() {
                    }

                    @Override
                    public void setDataSuccess() {
                    }
                });


            } catch (JSONException e) {
                e.printStackTrace();
            }
    }

    /**
     * Hands exit to the SDK. Both outcomes report result 0 and carry the decision in data as a
     * string: "true" when the player exits, "false" when they cancel.
     */
    public void Exit()
    {
        JYSDK.exit(context, new GameExitCallBack() {

            @Override
            public void didExit() {
                //游戏退出回调
                Map<String, Object> dic = new HashMap<String,Object>();
                dic.put("result", "0");
                dic.put("data", "true");
                JSONObject json = new JSONObject(dic);
                UnityPlayer.UnitySendMessage("GameMain", "OnSDKExitResult", json.toString());
            }

            @Override
            public void cancelExit() {
                //取消退出游戏回调
                Map<String, Object> dic = new HashMap<String,Object>();
                dic.put("result", "0");
                dic.put("data", "false");
                JSONObject json = new JSONObject(dic);
                UnityPlayer.UnitySendMessage("GameMain", "OnSDKExitResult", json.toString());
            }
        });
    }


    /**
     * Runs the SDK anti-addiction check and reports a Status string to Unity: 3 when the check
     * blocks the player, 2 when verification succeeds and 1 when it fails.
     */
    public void QueryRealName()
    {
        JYSDK.antiAddiction(context, new GameAntiAddictionCallBack() {

            @Override
            public void doAntiAddiction() {
                //防沉迷不通过
                Map<String, Object> dic = new HashMap<String,Object>();
                dic.put("Status", "3");
                JSONObject json = new JSONObject(dic);
                UnityPlayer.UnitySendMessage("GameMain", "OnSDKRealNameResult", json.toString());
            }

            @Override
            public void onVerifiedSucc() {
                //实名认证成功
                Map<String, Object> dic = new HashMap<String,Object>();
                dic.put("Status", "2");
                JSONObject json = new JSONObject(dic);
                UnityPlayer.UnitySendMessage("GameMain", "OnSDKRealNameResult", json.toString());
            }

            @Override
            public void onFail() {
                //实名认证失败
                Map<String, Object> dic = new HashMap<String,Object>();
                dic.put("Status", "1");
                JSONObject json = new JSONObject(dic);
                UnityPlayer.UnitySendMessage("GameMain", "OnSDKRealNameResult", json.toString());
            }
        });

    }
    
}
