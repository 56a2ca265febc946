// Stand-in for the Unity engine's player: no engine runs here. It is a plain View that takes the
// lifecycle and input calls the activity makes, and records and prints every message sent to Unity.
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    /** Every message sent to Unity, in order, as {gameObject, method, message}. */
    public static final List<String[]> messages = new ArrayList<>();

    /**
     * This stub ignores the events listener, so onUnityPlayerUnloaded and onUnityPlayerQuitted
     * never fire, unlike Unity, which calls them when the player unloads or quits.
     */
    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents events) {
        super(context);
        setFocusable(true);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        synchronized (messages) {
            messages.add(new String[]{gameObject, method, message});
        }
        System.out.println("Unity <- " + gameObject + "." + method + ": " + message);
    }

    public void newIntent(Intent intent) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void lowMemory() {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    /** Unity takes every event it is given. */
    public boolean injectEvent(KeyEvent event) {
        return true;
    }

    public boolean injectEvent(MotionEvent event) {
        return true;
    }

    public void destroy() {
    }
}
