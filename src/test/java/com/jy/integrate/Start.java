package com.jy.integrate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;

import com.jalvilia.jiushizhuunity.UnityPlayerActivity;
import com.jy.integrate.sdk.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the game or the SDK demo under Robolectric with the server stand-in running; not part of
 * the test run. See the README for the commands.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Counts of toasts and dialogs already printed. They persist across settle calls, so each item
     * is reported once.
     */
    private int toasts;
    private int dialogs;

    /** Plays Unity's part: each of -Dkeys ("Key" or "Key=data", space-separated) in order. */
    @Test
    public void game() throws Exception {
        Harness.server();
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        settle();
        // Trimming then splitting an empty property gives a single empty string, which the next
        // line skips.
        for (String step : System.getProperty("keys", "").trim().split("\\s+")) {
            if (step.isEmpty()) continue;
            int eq = step.indexOf('=');
            System.out.println("> " + step);
            // Splits at the first '='. "Pay=a=b" sends key Pay with data "a=b", and a bare "Pay"
            // sends empty data.
            game.setExternalInterfaces(eq < 0 ? step : step.substring(0, eq), eq < 0 ? "" : step.substring(eq + 1));
            settle();
        }
    }

    /** Clicks each of -Dbuttons (a button's text or id, or Back) in order. */
    @Test
    public void demo() throws Exception {
        Harness.server();
        MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        for (String step : System.getProperty("buttons", "").trim().split("\\s+")) {
            if (step.isEmpty()) continue;
            System.out.println("> " + step);
            if (step.equalsIgnoreCase("Back")) {
                demo.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            } else {
                button(demo, step).performClick();
            }
            settle();
        }
    }

    private static Button button(Activity activity, String name) {
        // The buttons are taken to be the siblings of login_btn. Every child is cast to Button, so
        // any other kind of child throws.
        ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.login_btn).getParent();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            Button button = (Button) buttons.getChildAt(i);
            String id = activity.getResources().getResourceEntryName(button.getId());
            // A name matches either the visible text or the id's resource entry name, such as
            // "pay_btn". The first match in layout order wins.
            if (name.equals(button.getText().toString()) || name.equals(id)) return button;
        }
        throw new IllegalArgumentException("no button " + name);
    }

    /** Runs the app until nothing new has shown for half a second (five seconds at most). */
    private void settle() throws InterruptedException {
        // Ends once 500 ms pass with nothing new reported, or at 5 s. For example, a toast
        // reported at 200 ms moves quietSince, so the loop lasts until at least 700 ms.
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 5000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 500) {
            shadowOf(Looper.getMainLooper()).idle();
            if (report()) quietSince = System.currentTimeMillis();
            Thread.sleep(10);
        }
    }

    /** Prints what showed since the last call and taps the chosen chooser entry; true if anything did. */
    private boolean report() {
        boolean any = false;
        // Only the latest toast's text is printed. Two toasts in one round print one line.
        if (toasts < ShadowToast.shownToastCount()) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            any = true;
        }
        // Walks every dialog shown since the last call, by index. Only AlertDialogs get their
        // title and message printed.
        while (dialogs < ShadowDialog.getShownDialogs().size()) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(dialogs++);
            if (dialog instanceof AlertDialog) {
                System.out.println("dialog: " + shadowOf((AlertDialog) dialog).getTitle() + " / "
                        + shadowOf((AlertDialog) dialog).getMessage());
            }
            any = true;
        }
        ViewGroup chooser = Harness.chooser();
        if (chooser != null) {
            // Any value other than "QQ" (case-insensitive) picks entry 1. The chooser is tapped on
            // every round it is seen open.
            int entry = System.getProperty("entry", "QQ").equalsIgnoreCase("QQ") ? 0 : 1;
            // Reads entries 0 and 1, so the chooser must hold at least two entries.
            System.out.println("chooser: " + Harness.entryText(chooser, 0) + " / " + Harness.entryText(chooser, 1)
                    + ", tapping " + Harness.entryText(chooser, entry));
            Harness.choose(entry);
            any = true;
        }
        return any;
    }
}
