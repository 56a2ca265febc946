/*
 * Holds a bitmap and a share channel number for JYSDK.share, which answers shareFail without
 * reading them.
 */
package com.jy.integrate.bean;

import android.graphics.Bitmap;

public class ShareParams {
    private Bitmap shareBitmap;
    private int shareChannel;

    public void setShareBitmap(Bitmap shareBitmap) {
        this.shareBitmap = shareBitmap;
    }

    public void setShareChannel(int shareChannel) {
        this.shareChannel = shareChannel;
    }
}
