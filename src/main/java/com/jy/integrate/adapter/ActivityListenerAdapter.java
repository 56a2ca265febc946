/*
 * An empty body for each lifecycle event and for permission results, so a channel overrides only
 * the events it needs, and JYSDK and SDKJY can call the rest with no effect.
 */
package com.jy.integrate.adapter;

import android.content.Intent;
import android.os.Bundle;

/**
 * The activity's lifecycle as a channel hears it; each method does nothing until overridden.
 */
public class ActivityListenerAdapter {

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onBackPressed() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
