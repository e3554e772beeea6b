// Stand-in for com.jaredrummler.apkparser.ManifestUtils (Jared Rummler's APK parser, which no
// registry here serves): getAppOrientation gives the screenOrientation that the app's manifest
// declares for its launcher activity, by its manifest name ("landscape", "sensorPortrait", ...),
// or "" when none is declared. The package manager reads it from the installed manifest instead of
// parsing the APK.
package com.jaredrummler.apkparser;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

public class ManifestUtils {
    public static String getAppOrientation(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent launchIntent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent == null || launchIntent.getComponent() == null) {
            return "";
        }
        try {
            switch (packageManager.getActivityInfo(launchIntent.getComponent(), 0).screenOrientation) {
                case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                    return "landscape";
                case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                    return "portrait";
                case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                    return "sensorLandscape";
                case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
                    return "sensorPortrait";
                case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                    return "reverseLandscape";
                case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                    return "reversePortrait";
                case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                    return "userLandscape";
                case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
                    return "userPortrait";
                default:
                    return "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
