package com.jy.integrate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.ysdk.api.YSDKApi;
import com.unity3d.player.UnityPlayer;

import org.robolectric.shadows.ShadowDialog;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/** What the tests and the start class share: the server stand-in and ways to wait and tap. */
public class Harness {

    /** The server stand-in, on the port the SDK's settings name. */
    public static SdkServer server() throws IOException {
        // The file is read from the source tree, so tests must run with the project directory as
        // the working directory.
        Properties settings = new Properties();
        try (FileInputStream in = new FileInputStream("src/main/assets/" + JYSDK.CONFIG_FILE)) {
            settings.load(in);
        }
        return SdkServer.start(new URL(settings.getProperty("logUrl")).getPort());
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static boolean waitFor(BooleanSupplier condition) {
        // The loop runs 1000 rounds with a 10 ms sleep, so about ten seconds plus idling time. The
        // condition is checked after each idle, so one that already holds returns after a single
        // idle.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Interruption ends the wait as a failure. Thread.sleep has already cleared the
                // interrupt flag by then.
                return false;
            }
        }
        return false;
    }

    /** The last message Unity got for this method, or null. */
    public static String lastMessage(String method) {
        // Each entry is read as {?, method, data}. The list is locked here and in awaitMessage and
        // messageCount.
        synchronized (UnityPlayer.messages) {
            for (int i = UnityPlayer.messages.size() - 1; i >= 0; i--) {
                if (UnityPlayer.messages.get(i)[1].equals(method)) return UnityPlayer.messages.get(i)[2];
            }
        }
        return null;
    }

    /** Waits for a message to this method newer than the first {@code seen} messages; null if none came. */
    public static String awaitMessage(String method, int seen) {
        String[] found = new String[1];
        waitFor(() -> {
            synchronized (UnityPlayer.messages) {
                // The scan runs from the newest entry down to index seen and never breaks, so
                // found ends holding the earliest match at or after seen. For example, with seen 3
                // and matches at 4 and 6, the data of 4 is returned.
                for (int i = UnityPlayer.messages.size() - 1; i >= seen; i--) {
                    if (UnityPlayer.messages.get(i)[1].equals(method)) found[0] = UnityPlayer.messages.get(i)[2];
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * The usual value to pass as seen to awaitMessage, taken before the action that should send
     * the message.
     */
    public static int messageCount() {
        synchronized (UnityPlayer.messages) {
            return UnityPlayer.messages.size();
        }
    }

    /** The login chooser when it is open, or null. */
    public static ViewGroup chooser() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        // The chooser is located through an entry's layout id, and its parent is the container
        // holding all entries in order.
        View item = dialog.findViewById(R.id.login_source_lay);
        return item == null ? null : (ViewGroup) item.getParent();
    }

    /** The texts of the chooser's entries. */
    public static String entryText(ViewGroup chooser, int position) {
        return ((TextView) chooser.getChildAt(position).findViewById(R.id.login_photo_name)).getText().toString();
    }

    /** Taps the chooser's entry: 0 QQ, 1 WeChat. */
    public static void choose(int position) {
        // Throws NullPointerException when no chooser is showing, because chooser() then gives
        // null.
        chooser().getChildAt(position).performClick();
    }

    /** The last call of this name the YSDK stand-in recorded, or null. */
    public static Object[] lastCall(String name) {
        for (int i = YSDKApi.calls.size() - 1; i >= 0; i--) {
            if (YSDKApi.calls.get(i)[0].equals(name)) return YSDKApi.calls.get(i);
        }
        return null;
    }
}
