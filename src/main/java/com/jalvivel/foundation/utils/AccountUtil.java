package com.jalvivel.foundation.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jalvivel.foundation.bean.PassPort;

/**
 * Saves and removes accounts in the device's account list (AccountSharePUtils), stamped with the
 * time they were saved.
 */
public class AccountUtil {

    public static void saveAccount(Context context, String key, String passPortJson) {
        // Stored as "json,millis". Readers split at the last comma, so commas inside the JSON are
        // kept.
        AccountSharePUtils.put(context, key, passPortJson + "," + System.currentTimeMillis());
    }

    public static void remove(Context context, String key) {
        AccountSharePUtils.preferences(context).edit().remove(key).commit();
    }

    /**
     * The saved account under the uid, null when none is saved.
     */
    public static PassPort getPassportByUid(Context context, String uid) {
        String value = AccountSharePUtils.preferences(context).getString(uid, null);
        if (value == null || value.lastIndexOf(',') <= 0) {
            return null;
        }
        // Unlike getLocalAccountList, a JSON part that doesn't parse is not caught here.
        return JSON.parseObject(value.substring(0, value.lastIndexOf(',')), PassPort.class);
    }
}
