/*
 * Demo screen that drives the JYSDK facade. onCreate initializes the SDK. Each button builds fixed
 * sample parameters and calls one operation: switch account, login, pay, submit role data, like,
 * share or invite. Results are shown through Toast(String). Lifecycle callbacks, new intents,
 * activity results and permission results are passed on to the SDK. The back key goes through the
 * SDK exit flow instead of closing the screen directly.
 */
package com.jy.integrate.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.jy.integrate.JYSDK;
import com.jy.integrate.api.SDKJY;
import com.jy.integrate.bean.InviteParams;
import com.jy.integrate.bean.LoginResult;
import com.jy.integrate.bean.PariseParams;
import com.jy.integrate.bean.PayParams;
import com.jy.integrate.bean.ShareParams;
import com.jy.integrate.bean.SubmitExtraDataParams;
import com.jy.integrate.callback.GameExitCallBack;
import com.jy.integrate.callback.GameInitCallBack;
import com.jy.integrate.callback.GameInviteCallBack;
import com.jy.integrate.callback.GameLoginCallBack;
import com.jy.integrate.callback.GameNewPayCallBack;
import com.jy.integrate.callback.GamePariseCallBack;
import com.jy.integrate.callback.GameSetDataBack;
import com.jy.integrate.callback.GameShareCallBack;

public class MainActivity extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//不显示程序的标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏显示
        // The layout is found by resource name rather than a generated R constant, so
        // "cg_test_activity" must exist in this package's resources.
        setContentView(getResources().getIdentifier("cg_test_activity","layout",getPackageName()));
        initView();
        initSDK();

        // The creation event is passed to the SDK after the views are bound and initSDK has been
        // called.
        JYSDK.onCreate(savedInstanceState,this);

    }

    private void initSDK() {
        // Both outcomes only show a toast, posted through runOnUiThread.
        JYSDK.initSDK(this, "", new GameInitCallBack() {
            @Override
            public void initSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.this,"初始化成功！", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void initFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.this,"初始化失败！", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    public void initView(){
        // The ids are also found by name. Each one must exist in the layout set above.
        Button loginViewBtn = findViewById(getResources().getIdentifier("login_view_btn","id",getPackageName()));//切换账号
        Button loginBtn = findViewById(getResources().getIdentifier("login_btn","id",getPackageName()));//登录
        Button payBtn = findViewById(getResources().getIdentifier("pay_btn","id",getPackageName()));//支付
        Button bindZoneBtn = findViewById(getResources().getIdentifier("bind_zone","id",getPackageName()));//提交角色数据

        Button pariseBtn = findViewById(getResources().getIdentifier("parise","id",getPackageName()));//点赞
        Button shareBtn = findViewById(getResources().getIdentifier("share","id",getPackageName()));//分享
        Button inviteBtn = findViewById(getResources().getIdentifier("invite","id",getPackageName()));//邀请好友

        loginViewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
               // On success this prints the token and sub-channel from the LoginResult in addition
               // to the toast.
               JYSDK.changeAccount(MainActivity.this, new GameLoginCallBack() {
                   @Override
                   public void loginSuccess(LoginResult loginResult) {
                       Toast("切换账号成功！");
                       System.out.println("token  ::::::: "+loginResult.getToken()+"subChannel :::::"+loginResult.getSubChannel());
                   }

                   @Override
                   public void loginFail() {
                       Toast("切换账号失败！");
                   }

                   @Override
                   public void loginCancel() {
                       Toast("login cancel");
                   }
               });
            }
        });


        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                JYSDK.login(MainActivity.this, "", new GameLoginCallBack() {
                    @Override
                    public void loginSuccess(LoginResult loginResult) {
                        Toast("账号登录成功！");
                    }

                    @Override
                    public void loginFail() {
                        Toast("账号登录失败！");
                    }

                    // Cancelling the login gives no feedback.
                    @Override
                    public void loginCancel() {

                    }
                });
            }
        });

        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                PayParams payParams = new PayParams();
                // Math.random() gives a new order id string on each tap, for example "0.4821...".
                payParams.setOrderId(Math.random()+"");
                payParams.setServerId("1");
                payParams.setRoleId("3234");
                payParams.setRoleLevel("99");
                payParams.setRoleName("oppoRoleName");
                payParams.setMoney("6");
                payParams.setCoinType("人民币");//货币类型
                payParams.setProductId("1217");
                payParams.setProductName("大礼包");
                payParams.setProductDesc("");
                payParams.setoExInfo("");
                // All other fields are fixed sample values, such as money "6" for one item of
                // product "1217".
                payParams.setCount(1);//商品数量

                JYSDK.startPay(MainActivity.this, payParams, new GameNewPayCallBack() {
                    @Override
                    public void paySuccess() {
                        Toast("支付成功！");
                    }

                    @Override
                    public void payFail() {
                        Toast("支付失败！");
                    }

                    @Override
                    public void payCancel() {
                        Toast("取消支付！");
                    }

                    // The transaction id passed here is ignored.
                    @Override
                    public void payTransactionId(String s) {

                    }
                });
            }
        });

        bindZoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                SubmitExtraDataParams params = new SubmitExtraDataParams();
                params.setRoleLevel("99");
                params.setRoleId("lyss");
                params.setServerName("天涯过客");
                params.setRoleName("ss");
                params.setSubmitType(3);
                params.setRoleVIPLevel("34");
                params.setrExInfo("");

                // Both callbacks are empty, so submitting role data shows no result.
                JYSDK.setData(MainActivity.this, params, new GameSetDataBack() {
                    @Override
                    public void setDataFail() {

                    }

                    @Override
                    public void setDataSuccess() {

                    }
                });
            }
        });

        pariseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                PariseParams pariseParams = new PariseParams();
                pariseParams.setMainFaceUrl("https://www.facebook.com/examplegame");
                JYSDK.parise(MainActivity.this, pariseParams, new GamePariseCallBack() {
                    @Override
                    public void pariseSuccess() {
                        Toast("点赞成功！");
                    }

                    @Override
                    public void pariseFail() {
                        Toast("点赞失败！");
                    }

                    @Override
                    public void pariseCancel() {
                        Toast("取消点赞！");
                    }
                });
            }
        });

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ShareParams shareParams = new ShareParams();
                // The bitmap is decoded from the drawable named "logo" again on every tap.
                shareParams.setShareBitmap(BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("logo", "drawable", getPackageName())));
                shareParams.setShareChannel(1);
                JYSDK.share(MainActivity.this, shareParams, new GameShareCallBack() {
                    @Override
                    public void shareSuccess() {
                        Toast("分享成功！");
                    }

                    @Override
                    public void shareFail() {
                        Toast("分享失败！");
                    }

                    @Override
                    public void shareCancel() {
                        Toast("取消分享！");
                    }
                });
            }
        });

        inviteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                InviteParams inviteParams = new InviteParams();
                inviteParams.setInviteChannel(1);
                inviteParams.setInviteImageUrl("http://img.example/invite.png");
                inviteParams.setInviteUrl("https://fb.me/0000000000000000");
                JYSDK.invite(MainActivity.this, inviteParams, new GameInviteCallBack() {
                    @Override
                    public void inviteSuccess() {
                        Toast("邀请好友成功！");
                    }

                    @Override
                    public void inviteFail() {
                        Toast("邀请好友失败");
                    }

                    @Override
                    public void inviteCancel() {
                        Toast("取消邀请好友！");
                    }
                });
            }
        });
    }

    /**
     * Hands the exit decision to the SDK. Only didExit passes on the back action. cancelExit
     * leaves the activity open.
     */
    private void exit() {
        JYSDK.exit(this, new GameExitCallBack() {
            @Override
            public void didExit() {
                JYSDK.onBackPressed();
            }

            @Override
            public void cancelExit() {

            }
        });
    }
    // 封装的 Toast
    public void Toast(final String msg) {
        // Posts to the UI thread so SDK callbacks can call this from any thread. Inside,
        // Toast.makeText still refers to the widget class, because a method name does not hide a
        // type name.
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle method calls super first and then passes the event to the SDK.
        JYSDK.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        JYSDK.onRestart();
    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        JYSDK.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JYSDK.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JYSDK.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unlike the other lifecycle methods, the SDK is told about destruction before
        // super.onDestroy().
        JYSDK.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        JYSDK.onStop();
    }

    public boolean onKeyDown(int keyCode,
                             KeyEvent event) {
        // The first back press is consumed without calling super and opens the exit flow. Repeats
        // from holding the key go to the default handling, so the exit flow is not started again.
        if( keyCode == KeyEvent.KEYCODE_BACK  && event.getRepeatCount() == 0){

            exit();

            return true;
        }else{
            return super.onKeyDown(keyCode,event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to the SDKJY instance, not to JYSDK.
        SDKJY.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }
}
