package com.jy.integrate.sdk;

import static com.jy.integrate.Harness.choose;
import static com.jy.integrate.Harness.chooser;
import static com.jy.integrate.Harness.lastCall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.jy.integrate.Harness;
import com.jy.integrate.R;
import com.jy.integrate.userApi.UserManager;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayRet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class DemoTest {

    private SdkServer server;
    private MainActivity demo;

    @Before
    public void launch() throws Exception {
        // The server is kept so the pay test can credit the logged-in account.
        server = Harness.server();
        demo = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void click(int id) {
        demo.findViewById(id).performClick();
    }

    private static void assertToast(String text) {
        // Polls only the latest toast, so an expected toast followed at once by another one would
        // be missed. The expected text doubles as the failure message.
        assertTrue(text, Harness.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    private void login() {
        click(R.id.login_btn);
        choose(0);
        assertToast("账号登录成功！");
    }

    @Test
    public void launchInitsTheSdk() {
        assertToast("初始化成功！");
    }

    @Test
    public void loginThenSwitchAccount() {
        login();
        click(R.id.login_view_btn);
        assertNotNull(chooser());
        choose(1);
        assertToast("切换账号成功！");
    }

    @Test
    public void payIsUnpaidCancelledOrPaidFromBalance() {
        login();
        click(R.id.pay_btn);
        assertToast("支付失败！");

        PayRet cancelled = new PayRet();
        // A queued answer with payState 1 is used for one recharge only and reported as cancelled.
        cancelled.payState = 1;
        YSDKApi.setNextPayRet(cancelled);
        click(R.id.pay_btn);
        assertToast("取消支付！");

        // The third click gets the default unpaid answer again. It succeeds only because the
        // account now has 6 credited on the server.
        server.credit(UserManager.getInstance().getAccountId(), 6);
        click(R.id.pay_btn);
        assertToast("支付成功！");
    }

    @Test
    public void roleDataReachesYsdk() {
        click(R.id.bind_zone);
        Object[] report = lastCall("reportGameRoleInfo");
        assertEquals("lyss", report[3]);
        assertEquals(99L, report[5]);
    }

    @Test
    public void likeShareAndInviteAreNotOffered() {
        click(R.id.parise);
        assertToast("点赞失败！");
        click(R.id.share);
        assertToast("分享失败！");
        click(R.id.invite);
        assertToast("邀请好友失败");
    }

    @Test
    public void backAsksToQuitAndCancelDismisses() {
        demo.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出游戏", shadowOf(dialog).getTitle());
        assertEquals("您确定要退出游戏?", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the dismissal posted by the button click run before the checks.
        shadowOf(demo.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(demo.isFinishing());
    }

    @Test
    public void activityBroughtToFrontAfterInitIsFinished() {
        // A second launch marked as brought to front finishes itself, because the SDK was already
        // initialised by the first launch.
        Intent intent = new Intent(demo, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        assertTrue(Robolectric.buildActivity(MainActivity.class, intent).setup().get().isFinishing());
    }
}
