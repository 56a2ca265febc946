/*
 * newInstance returns a fresh instance built with the public no-argument constructor, which the
 * platform needs in order to recreate fragments.
 */
package com.jy.integrate.sdk;

import android.app.DialogFragment;

/**
 * The user agreement dialog that YSDKSDK.initAgreement opens on a first start.
 */
public class WebViewDialog extends DialogFragment {

    public static WebViewDialog newInstance() {
        return new WebViewDialog();
    }
}
