package com.jalvivel.foundation.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Small helpers of the SDK's screens and requests.
 */
public class Utility {
    private static final long FAST_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    /**
     * True when the previous call was less than half a second ago, so a repeated tap is ignored.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        // One timestamp is shared by every caller, so a tap on another button within 500 ms also
        // counts as fast. Calls at 1000 and 1400 ms: fast. At 1000 and 1500 ms: not fast.
        boolean fast = now - lastClickTime < FAST_CLICK_INTERVAL;
        // Updated on fast calls too, so steady tapping every 400 ms stays fast.
        lastClickTime = now;
        return fast;
    }

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName is null when the manifest sets none.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String replaceStr(String str, String target, String replacement) {
        return str == null ? "" : str.replace(target, replacement);
    }

    /**
     * The Wi-Fi MAC address, "" when it can't be read.
     */
    public static String getBJMGFMac(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Needs ACCESS_WIFI_STATE; a missing permission is caught above. Recent Android
            // versions give a fixed placeholder instead of the real address.
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isAppInstall(Context context, String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            // From Android 11, another app is only visible if the manifest declares it in
            // <queries>. Otherwise this gives false even when it is installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The application's meta-data text under the key, null when it has none.
     */
    public static String getMetaDataString(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Bundle.getString gives null for meta-data that isn't text, such as a number.
            return metaData == null ? null : metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isConnected(Context context) {
        // Needs ACCESS_NETWORK_STATE. getActiveNetworkInfo is null when no network is up.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when the text parses as JSON.
     */
    public static boolean isJson(String str) {
        try {
            // Any JSON value passes, not only objects and arrays: "123" counts.
            JSON.parse(str);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Saves what the view shows as a PNG in the app's pictures folder; a view not laid out yet gives nothing.
     */
    public static void screenShot(Context context, View view) {
        // Bitmap.createBitmap throws on a zero width or height.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The time in the name gives each call a new file. The app's own external folder needs no
        // storage permission.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "screenshot_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect. A failed write is only
            // logged, and the caller is not told.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showInputMethod(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard only opens for a view that has focus.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideInputMethod(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view of the window will do, since only its window token is used.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
