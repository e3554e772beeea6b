package com.jalvivel.foundation.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String preferences in a private file named after the package.
 */
public class SpUtil {

    public static String getStringValue(Context context, String key, String defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        String value = sp.getString(key, defaultValue);
        return value == null ? defaultValue : value;
    }

    public static void setStringValue(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        sp.edit().putString(key, value).commit();
    }
}
