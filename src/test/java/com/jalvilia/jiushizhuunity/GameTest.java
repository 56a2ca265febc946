package com.jalvilia.jiushizhuunity;

import static com.jy.integrate.Harness.awaitMessage;
import static com.jy.integrate.Harness.choose;
import static com.jy.integrate.Harness.chooser;
import static com.jy.integrate.Harness.entryText;
import static com.jy.integrate.Harness.lastMessage;
import static com.jy.integrate.Harness.messageCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.ViewGroup;

import com.jy.integrate.Harness;
import com.jy.integrate.userApi.UserManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    private UnityPlayerActivity game;

    @Before
    public void launch() throws Exception {
        Harness.server();
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    private void init() {
        game.setExternalInterfaces("InitSDK", "");
    }

    /** Logs in through the chooser's entry and returns what Unity got. */
    private JSONObject login(String key, int entry) throws Exception {
        int seen = messageCount();
        game.setExternalInterfaces(key, "");
        choose(entry);
        return new JSONObject(awaitMessage("OnSDKLoginResult", seen));
    }

    @Test
    public void launchTellsUnityThePlatId() {
        assertEquals("OnPlat%%12", lastMessage("GetMobileMessage"));
    }

    @Test
    public void qqLoginGoesThroughTheChooserAndTheServer() throws Exception {
        init();
        int seen = messageCount();
        game.setExternalInterfaces("QQLogin", "");
        ViewGroup chooser = chooser();
        assertEquals("QQ登录", entryText(chooser, 0));
        assertEquals("微信登录", entryText(chooser, 1));
        choose(0);
        JSONObject result = new JSONObject(awaitMessage("OnSDKLoginResult", seen));
        assertEquals("1", result.getString("result"));
        JSONObject user = result.getJSONObject("userinfo");
        assertEquals("D74620B09C2CD765", user.getString("channelid"));
        assertEquals(UserManager.getInstance().getAccountId(), user.getString("channeluserid"));
        assertEquals(UserManager.getInstance().getToken(), user.getString("token"));

        seen = messageCount();
        game.setExternalInterfaces("QQLogin", "");
        assertNull(chooser());
        assertEquals("1", new JSONObject(awaitMessage("OnSDKLoginResult", seen)).getString("result"));
    }
}
