/*
 * Each getter reads one system value and turns one that can't be read into an empty string, so
 * callers get text rather than an exception. getLocalMacAddress returns whatever WifiManager
 * reports and falls back to empty only when a runtime exception is thrown.
 */
package com.jy.integrate.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

/**
 * Device details sent with a login. Since Android 10 apps get no IMEI, so the device number is
 * the Android id; a value that can't be read is sent empty.
 */
public class DeviceUtil {

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure may return null here; mapping it to an empty string spares callers a
        // null check.
        return id == null ? "" : id;
    }

    public static String getDeviceId(Context context) {
        return getAndroidId(context);
    }

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for the app's own package; if it fails, the version is sent empty.
            return "";
        }
    }

    public static String getLocalMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // A missing Wi-Fi service causes a NullPointerException, which the RuntimeException
            // catch turns into an empty string.
            return wifi.getConnectionInfo().getMacAddress();
        } catch (RuntimeException e) {
            return "";
        }
    }
}
