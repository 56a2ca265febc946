package com.jy.integrate.sdk;

import static com.jy.integrate.Harness.lastCall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.view.View;

import com.jy.integrate.Harness;
import com.jy.integrate.R;
import com.jy.integrate.bean.PayParams;
import com.jy.integrate.network.DownloadUtil;
import com.jy.integrate.userApi.OrderManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SdkPartsTest {

    private MainActivity demo;
    private SdkServer server;

    @Before
    public void launch() throws Exception {
        server = Harness.server();
        demo = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Builds a notice with fixed title, content and url. ret 0 makes the app act on it, and any
     * other value makes it ignore the notice, as noticeWithNonZeroRetShowsNothing checks.
     */
    private static AntiAddictRet notice(int ret, String family, int type, int modal) {
        AntiAddictRet notice = new AntiAddictRet();
        notice.ret = ret;
        notice.ruleFamily = family;
        notice.type = type;
        notice.modal = modal;
        notice.title = "健康游戏提示";
        notice.content = "今日游戏时间已到";
        notice.url = "https://example.com/fcm";
        return notice;
    }

    private static AntiAddictListener ysdk() {
        // The listener the app passed to setAntiAddictListener. Calling it plays YSDK delivering a
        // notice.
        return YSDKApi.getAntiAddictListener();
    }

    private static AlertDialog pressOk() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the click posted to the main looper, such as a dismissal or a
        // follow-up dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void timeLimitFamiliesBlockPlayAndWorkTipOnlyInforms() {
        // Each of these four families gives a non-cancelable dialog saying "请注意休息", and pressing
        // OK kills the process.
        for (String family : new String[]{"xg_holiday_tip", "xg_alltime_noplaytime", "xg_holiday_noplay", "xg_work_noplay"}) {
            // Clearing the kill record makes each family's wasKilled check stand on its own.
            ShadowProcess.clearKilledProcesses();
            ysdk().onTimeLimitNotify(notice(0, family, 1, 0));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(family, shadowOf(dialog).getMessage().toString().contains("请注意休息"));
            assertFalse(shadowOf(dialog).isCancelable());
            pressOk();
            assertTrue(family, ShadowProcess.wasKilled(Process.myPid()));
        }
        ShadowProcess.clearKilledProcesses();
        // xg_work_tip with type 1 is only a notice: its own one-hour message, dismissed by OK
        // without a kill.
        ysdk().onTimeLimitNotify(notice(0, "xg_work_tip", 1, 0));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("已经进行游戏1小时"));
        assertFalse(pressOk().isShowing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void instructionDialogsShowOneAtATime() {
        // A type 1 login notice shows the notice's own title and content and reports the execution
        // to YSDK.
        ysdk().onLoginLimitNotify(notice(0, "xg_work_tip", 1, 0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("健康游戏提示", shadowOf(dialog).getTitle());
        assertEquals("今日游戏时间已到", shadowOf(dialog).getMessage());
        assertNotNull(lastCall("reportAntiAddictExecute"));
        // The count of recorded calls is captured to show that the second notice adds none.
        int reports = YSDKApi.calls.size();

        ysdk().onLoginLimitNotify(notice(0, "xg_work_tip", 2, 0));
        // While a notice dialog is showing, another notice is dropped: no new dialog and no new
        // report.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(reports, YSDKApi.calls.size());

        pressOk();
        // modal 1 here, unlike the earlier notices, and after the first dialog is closed a new one
        // does show.
        ysdk().onLoginLimitNotify(notice(0, "xg_work_tip", 2, 1));
        AlertDialog next = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(next != dialog && next.isShowing());
        pressOk(); // modal: asks whether to quit
        assertEquals("退出游戏", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void webInstructionOpensThePopup() {
        // Type 3 opens the url in a WebView popup added straight to the window manager, so it is
        // found as the last added view rather than as a dialog.
        ysdk().onTimeLimitNotify(notice(0, "other_family", 3, 0));
        ShadowWindowManagerImpl windows = Shadow.extract(demo.getSystemService(Context.WINDOW_SERVICE));
        View popup = windows.getViews().get(windows.getViews().size() - 1);
        WebView web = popup.findViewById(R.id.wv_act_fcm);
        assertEquals("https://example.com/fcm", web.getUrl());
        assertNotNull(lastCall("reportAntiAddictExecute"));

        popup.findViewById(R.id.bt_act_fcm_cancel).performClick();
        // Cancel clears the execution flag at once, but removing the view only happens after the
        // looper runs.
        assertFalse(YSDKSDK.mAntiAddictExecuteState);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(windows.getViews().contains(popup));
    }

    @Test
    public void noticeWithNonZeroRetShowsNothing() {
        // Counted before and after the two notices, because launching the demo may already have
        // shown dialogs.
        int dialogs = ShadowDialog.getShownDialogs().size();
        ysdk().onLoginLimitNotify(notice(1, "xg_work_tip", 1, 0));
        ysdk().onTimeLimitNotify(notice(1, "xg_holiday_tip", 1, 0));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void orderInfoHandsTheServerAnswerToTheHandler() throws Exception {
        // A lookup needs a logged-in account, so the test logs in with QQ first, as DemoTest does.
        demo.findViewById(R.id.login_btn).performClick();
        Harness.choose(0);
        assertTrue(Harness.waitFor(() -> "账号登录成功！".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        List<Message> answers = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The copy is needed because the looper recycles the message once handleMessage
                // returns.
                answers.add(Message.obtain(msg));
            }
        };
        PayParams order = new PayParams();
        order.setOrderId("G1");
        order.setProductId("1217");
        order.setServerId("1");
        order.setRoleId("7");
        OrderManager.getInstance().getOrderInfo(demo, order, handler);
        assertTrue(Harness.waitFor(() -> !answers.isEmpty()));
        assertEquals(0, answers.get(0).what);
        // what 0 carries the server's JSON, whose data.oExInfo starts with "JY".
        assertTrue(((JSONObject) answers.get(0).obj).getJSONObject("data").getString("oExInfo").startsWith("JY"));

        // One answer with an empty data object replaces the server's normal reply, and the app
        // reports that with what 1.
        server.answerNext("/api/order", 200, "{\"code\":200,\"data\":{}}"); // no order info
        OrderManager.getInstance().getOrderInfo(demo, order, handler);
        assertTrue(Harness.waitFor(() -> answers.size() == 2));
        assertEquals(1, answers.get(1).what);
    }

    /**
     * Looks up a queued request by id in the shadow DownloadManager. It gives null for an id never
     * enqueued.
     */
    private DownloadManager.Request request(long id) {
        return shadowOf((DownloadManager) demo.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id);
    }

    private void changed() {
        // The change is fired on the URI the download observer watches, and idling lets the
        // observer's query and UI update run.
        demo.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadShowsProgressAndOffersInstall() {
        new DownloadUtil().download(demo, "https://example.com/game.apk", "game.apk");
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        DownloadManager.Request request = request(0);
        assertEquals(Uri.parse("https://example.com/game.apk"), shadowOf(request).getUri());
        request.setTitle("game.apk"); // the title DownloadManager gives a download; its shadow gives none

        shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
        shadowOf(request).setTotalSize(1048576);
        // 524288 of 1048576 bytes is 50 percent, which the progress dialog must show.
        shadowOf(request).setBytesSoFar(524288);
        changed();
        assertEquals(50, progress.getProgress());

        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        changed();
        assertFalse(progress.isShowing());
        assertEquals("更新已下载完毕，是否安装？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        int shown = ShadowDialog.getShownDialogs().size();
        // Another change after completion adds no dialog, so install is offered only once per
        // download.
        changed();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void earlierFinishedDownloadOffersInstallAtOnce() throws Exception {
        // Sets up a finished download whose id and existing file path are stored in the
        // "checkVerion" preferences.
        DownloadManager manager = (DownloadManager) demo.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = manager.enqueue(new DownloadManager.Request(Uri.parse("https://example.com/game.apk")));
        shadowOf(request(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        File apk = File.createTempFile("game", ".apk");
        demo.getSharedPreferences("checkVerion", Context.MODE_PRIVATE).edit()
                .putLong("downloadId", id).putString("fileName", apk.getPath()).commit();

        new DownloadUtil().download(demo, "https://example.com/game.apk", "game.apk");
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof AlertDialog && !(shown instanceof ProgressDialog));
        assertEquals("更新已下载完毕，是否安装？", shadowOf((AlertDialog) shown).getMessage());
        // The offer comes straight from the stored download: no progress dialog is shown and no
        // new request is queued after id.
        assertNull(request(id + 1));
    }
}
