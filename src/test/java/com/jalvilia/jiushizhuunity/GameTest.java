/*
 * Drives UnityPlayerActivity the way Unity does, by calling setExternalInterfaces with a key and a
 * JSON string, then checks the messages sent back to Unity, the dialogs and toasts shown, the
 * calls Harness records and the balances kept by Harness's SdkServer. Before acting, each step
 * takes the current message count and waits for a message newer than it, so an answer left by an
 * earlier step is never mistaken for the new one. Login and pay answers arrive asynchronously and
 * are awaited; the other answers are checked straight after the call.
 */
package com.jalvilia.jiushizhuunity;

import static com.jy.integrate.Harness.awaitMessage;
import static com.jy.integrate.Harness.choose;
import static com.jy.integrate.Harness.chooser;
import static com.jy.integrate.Harness.entryText;
import static com.jy.integrate.Harness.lastMessage;
import static com.jy.integrate.Harness.messageCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.jy.integrate.Harness;
import com.jy.integrate.api.SDKJY;
import com.jy.integrate.userApi.UserManager;
import com.tencent.ysdk.api.YSDKApi;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * A complete order whose money is 6, the amount the pay tests credit and expect back in the
     * recharge call.
     */
    private static final String PAY = "{\"orderId\":\"A1\",\"productId\":\"1217\",\"productDesc\":\"\","
            + "\"productName\":\"gift\",\"money\":\"6\",\"serverId\":\"1\",\"serverName\":\"s1\",\"roleId\":\"7\","
            + "\"roleName\":\"r\",\"roleLevel\":\"9\",\"roleVIPLevel\":\"0\",\"rExInfo\":\"\",\"callBackUrl\":\"\"}";
    /**
     * The %s is the role level, which String.format fills for each call.
     */
    private static final String ROLE = "{\"serverId\":\"1\",\"serverName\":\"s1\",\"roleId\":\"7\",\"roleName\":\"r\","
            + "\"roleLevel\":\"%s\",\"roleBalance\":\"0\",\"roleVIPLevel\":\"0\",\"society\":\"\",\"rExInfo\":\"\","
            + "\"key\":\"entergame\"}";

    private SdkServer server;
    private UnityPlayerActivity game;

    @Before
    public void launch() throws Exception {
        // Each test gets a fresh server and activity; setup() drives the activity through create,
        // start and resume.
        server = Harness.server();
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    /**
     * Every test but launchTellsUnityThePlatId starts with this call.
     */
    private void init() {
        game.setExternalInterfaces("InitSDK", "");
    }

    /** Logs in through the chooser's entry and returns what Unity got. */
    private JSONObject login(String key, int entry) throws Exception {
        // Because the count is taken before the key is sent, only a result produced by this login
        // can satisfy the wait.
        int seen = messageCount();
        game.setExternalInterfaces(key, "");
        choose(entry);
        return new JSONObject(awaitMessage("OnSDKLoginResult", seen));
    }

    /** Pays the order and returns what Unity got. */
    private String pay() {
        int seen = messageCount();
        game.setExternalInterfaces("WeChatPay", PAY);
        return awaitMessage("OnSDKPayResult", seen);
    }

    @Test
    public void launchTellsUnityThePlatId() {
        // This message is sent during setup, before InitSDK.
        assertEquals("OnPlat%%12", lastMessage("GetMobileMessage"));
    }

    @Test
    public void qqLoginGoesThroughTheChooserAndTheServer() throws Exception {
        init();
        int seen = messageCount();
        game.setExternalInterfaces("QQLogin", "");
        ViewGroup chooser = chooser();
        // The chooser lists QQ at entry 0 and WeChat at entry 1; the login helper and the other
        // tests rely on this order.
        assertEquals("QQ登录", entryText(chooser, 0));
        assertEquals("微信登录", entryText(chooser, 1));
        choose(0);
        JSONObject result = new JSONObject(awaitMessage("OnSDKLoginResult", seen));
        assertEquals("1", result.getString("result"));
        JSONObject user = result.getJSONObject("userinfo");
        // The channel id is a fixed value, while the user id and token must match what UserManager
        // holds after this login.
        assertEquals("D74620B09C2CD765", user.getString("channelid"));
        assertEquals(UserManager.getInstance().getAccountId(), user.getString("channeluserid"));
        assertEquals(UserManager.getInstance().getToken(), user.getString("token"));

        // After a success, a second QQLogin shows no chooser and still returns 1.
        seen = messageCount();
        game.setExternalInterfaces("QQLogin", "");
        assertNull(chooser());
        assertEquals("1", new JSONObject(awaitMessage("OnSDKLoginResult", seen)).getString("result"));
    }

    @Test
    public void failedOrCancelledYsdkLoginGivesMinusOne() throws Exception {
        init();
        // Each flag makes the next YSDK login end with that code, and all three must reach Unity
        // as -1; the first must also show the toast saying the user cancelled authorization.
        YSDKApi.setNextLoginFlag(1001);
        assertEquals("-1", login("QQLogin", 0).getString("result"));
        assertEquals("用户取消授权", ShadowToast.getTextOfLatestToast());
        YSDKApi.setNextLoginFlag(3100); // expired login
        assertEquals("-1", login("QQLogin", 0).getString("result"));
        YSDKApi.setNextLoginFlag(9999);
        assertEquals("-1", login("QQLogin", 0).getString("result"));
    }

    @Test
    public void serverRefusalOrFaultFailsTheLogin() throws Exception {
        init();
        login("QQLogin", 0);
        YSDKApi.logout(); // YSDK's session is gone, so the stored path posts no open id
        int seen = messageCount();
        game.setExternalInterfaces("QQLogin", "");
        // A stored login the server rejects reports -1 and empties ysdLoginKey; waitFor polls
        // because the key may be cleared after the message is sent.
        assertEquals("-1", new JSONObject(awaitMessage("OnSDKLoginResult", seen)).getString("result"));
        assertTrue(Harness.waitFor(() -> game.getSharedPreferences("ysdLoginKey", Context.MODE_PRIVATE)
                .getString("ysdLoginKey", "").isEmpty()));
        // The next thirdLogin answer is HTTP 500, so a fresh login through the chooser fails as
        // well.
        server.answerNext("/user/thirdLogin", 500, "");
        assertEquals("-1", login("QQLogin", 0).getString("result"));
    }

    @Test
    public void switchingAccountLogsOutAndLogsInAgain() throws Exception {
        init();
        String qq = login("QQLogin", 0).getJSONObject("userinfo").getString("channeluserid");
        // Both keys must leave ysdLoginKey as the empty string before returning, since the null
        // default would show the key was absent; entry 1 then logs in with WeChat as a user
        // different from the QQ one.
        for (String key : new String[]{"WeixinLogin", "Logout"}) {
            int seen = messageCount();
            game.setExternalInterfaces(key, "");
            assertEquals("", game.getSharedPreferences("ysdLoginKey", Context.MODE_PRIVATE).getString("ysdLoginKey", null));
            choose(1);
            JSONObject result = new JSONObject(awaitMessage("OnSDKLoginResult", seen));
            assertEquals("1", result.getString("result"));
            assertNotEquals(qq, result.getJSONObject("userinfo").getString("channeluserid"));
        }
    }

    @Test
    public void payWithoutBalanceRechargesAndStaysUnpaid() throws Exception {
        init();
        login("QQLogin", 0);
        // With no credited balance, Unity gets result 1, and the recharge call's third element is
        // 60 for the order's money of 6.
        assertEquals("{\"result\":\"1\"}", pay());
        assertEquals("60", Harness.lastCall("recharge")[2]);

        // Once the stored login's app id is changed to 10022, the same order recharges 6 instead.
        SDKJY.getInstance().getLoginResult().setThirdAppId("10022");
        pay();
        assertEquals("6", Harness.lastCall("recharge")[2]);
    }

    @Test
    public void payFromTheCreditedBalanceOfWhoeverIsLoggedIn() throws Exception {
        init();
        String openId = login("QQLogin", 0).getJSONObject("userinfo").getString("channeluserid");
        // Crediting exactly 6 lets the pay succeed with result 0 and brings the balance to 0; the
        // WeChat half repeats the check for the new user's open id.
        server.credit(openId, 6);
        assertEquals("{\"result\":\"0\"}", pay());
        assertEquals(0, server.balance(openId));

        openId = login("WeixinLogin", 1).getJSONObject("userinfo").getString("channeluserid");
        server.credit(openId, 6);
        assertEquals("{\"result\":\"0\"}", pay());
        assertEquals(0, server.balance(openId));
    }

    @Test
    public void payFailuresReachUnity() throws Exception {
        init();
        String openId = login("QQLogin", 0).getJSONObject("userinfo").getString("channeluserid");
        // Each of three failures must give result 1: an unparsable balance reply, an unparsable
        // pay reply after a credit, and no active network.
        server.answerNext("/api/queryBalance", 200, "not json");
        assertEquals("{\"result\":\"1\"}", pay());
        server.credit(openId, 6);
        server.answerNext("/api/pay", 200, "not json");
        assertEquals("{\"result\":\"1\"}", pay());
        server.credit(openId, -6); // the balance stays 0 for the other tests
        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("{\"result\":\"1\"}", pay());
    }

    @Test
    public void payJsonMissingAKeySendsNothing() throws Exception {
        init();
        login("QQLogin", 0);
        int seen = messageCount();
        // org.json's put with a null value removes money from the order. The sleep and the
        // main-looper drain give any answer time to arrive before the count is compared.
        game.setExternalInterfaces("WeChatPay", new JSONObject(PAY).put("money", null).toString());
        Thread.sleep(500);
        shadowOf(game.getMainLooper()).idle();
        assertEquals(seen, messageCount());
    }

    @Test
    public void setDataReportsTheRoleToYsdk() {
        init();
        game.setExternalInterfaces("SetData", String.format(ROLE, "30"));
        // Element 5 of the recorded call is the level as a long: 30 from "30", and 0 from an empty
        // string.
        assertEquals(30L, Harness.lastCall("reportGameRoleInfo")[5]);
        game.setExternalInterfaces("SetData", String.format(ROLE, ""));
        assertEquals(0L, Harness.lastCall("reportGameRoleInfo")[5]);
    }

    @Test
    public void exitAndRealNameAnswerUnity() {
        init();
        game.setExternalInterfaces("Exit", "");
        // Exit answers at once with data true, and the real-name query answers Status 1 exactly
        // once.
        assertEquals("{\"result\":\"0\",\"data\":\"true\"}", lastMessage("OnSDKExitResult"));
        int seen = messageCount();
        game.setExternalInterfaces("QueryRealName", "");
        assertEquals("{\"Status\":\"1\"}", lastMessage("OnSDKRealNameResult"));
        assertEquals(seen + 1, messageCount());
    }

    @Test
    public void backAfterInitAsksToQuit() {
        init();
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key after init must open the quit-game dialog, checked by its title.
        assertEquals("退出游戏", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void deviceQueriesAndLinks() {
        init();
        // Here the notch size is 0.0 and the device id is empty, while the channel id is the same
        // fixed value that login reports.
        game.setExternalInterfaces("GetNotchSize", "");
        assertEquals("OnGetNotchSize%%0.0", lastMessage("GetMobileMessage"));
        game.setExternalInterfaces("getDeviceID", "");
        assertEquals("OnDeviceID%%", lastMessage("GetMobileMessage"));
        game.setExternalInterfaces("getChannelID", "");
        assertEquals("OnChannelID%%D74620B09C2CD765", lastMessage("GetMobileMessage"));

        // OpenUrl must start an ACTION_VIEW intent carrying exactly the given address.
        game.setExternalInterfaces("OpenUrl", "https://example.com/news");
        Intent open = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("https://example.com/news"), open.getData());

        // Empty names start nothing, while a package name plus a store package give a market
        // details intent aimed at that store.
        game.launchAppDetail("", "");
        assertNull(shadowOf(game).getNextStartedActivity());
        game.launchAppDetail("com.example.game", "com.tencent.android.qqdownloader");
        Intent market = shadowOf(game).getNextStartedActivity();
        assertEquals("market://details?id=com.example.game", market.getDataString());
        assertEquals("com.tencent.android.qqdownloader", market.getPackage());

        // The activity result is passed on with request code 7 as element 1 of the recorded call.
        game.onActivityResult(7, Activity.RESULT_OK, null);
        assertEquals(7, Harness.lastCall("onActivityResult")[1]);
    }
}
