package com.jalvivel.foundation.utils;

import android.content.Context;

/**
 * Saves and removes accounts in the device's account list (AccountSharePUtils), stamped with the
 * time they were saved.
 */
public class AccountUtil {

    public static void saveAccount(Context context, String key, String passPortJson) {
        AccountSharePUtils.put(context, key, passPortJson + "," + System.currentTimeMillis());
    }

    public static void remove(Context context, String key) {
        AccountSharePUtils.preferences(context).edit().remove(key).commit();
    }
}
