package com.jalvivel.foundation.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.jalvivel.foundation.bean.PassPort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The accounts logged in on this device, in the private preferences file "BJMGF_ACCOUNT_LIST":
 * each key (uid or passport) holds the account's JSON and the time it was saved, as "json,millis".
 */
public class AccountSharePUtils {
    static final String FILE_NAME = "BJMGF_ACCOUNT_LIST";

    static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, String value) {
        // commit writes to disk before returning.
        preferences(context).edit().putString(key, value).commit();
    }

    /**
     * The saved accounts, the last saved first; null when none is saved.
     */
    public static List<PassPort> getLocalAccountList(Context context) {
        final List<String[]> entries = new ArrayList<>();
        for (Map.Entry<String, ?> entry : preferences(context).getAll().entrySet()) {
            // Non-text values become their text here; one without a comma is skipped below.
            String value = String.valueOf(entry.getValue());
            // The last comma splits the value, so commas inside the JSON stay with the JSON. comma
            // > 0 skips a value with no JSON before the comma.
            int comma = value.lastIndexOf(',');
            if (comma > 0) {
                entries.add(new String[]{value.substring(0, comma), value.substring(comma + 1)});
            }
        }
        if (entries.isEmpty()) {
            return null;
        }
        Collections.sort(entries, new Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                // b before a puts the newest first. A stamp that doesn't parse counts as 0 and
                // sorts last.
                return Long.compare(parse(b[1]), parse(a[1]));
            }
        });
        List<PassPort> list = new ArrayList<>();
        for (String[] entry : entries) {
            // An account whose JSON doesn't parse is left out; if all fail, the result is null.
            try {
                list.add(JSON.parseObject(entry[0], PassPort.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list.isEmpty() ? null : list;
    }

    private static long parse(String millis) {
        try {
            return Long.parseLong(millis.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
