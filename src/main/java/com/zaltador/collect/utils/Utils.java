package com.zaltador.collect.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The device and app ids that the collected records carry.
 */
public class Utils {
    private static final String UNIQUE_ID_KEY = "collect_unique_id";
    /**
     * Where the Google advertising id task keeps the id it got.
     */
    private static final String GAID_KEY = "GET_GAID_TASK_FOR_GOOGLE_PLAY_SERVERICES";

    private Utils() {
    }

    /**
     * A random id made on the first call and kept in the app's preferences, so it stays the same
     * until the app's data is cleared.
     */
    public static synchronized String getUniqueId(Context context) {
        // Synchronized so two first calls cannot each make and store a different id; apply()
        // updates the in-memory preferences at once and writes to disk later.
        SharedPreferences sp = preferences(context);
        String id = sp.getString(UNIQUE_ID_KEY, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            sp.edit().putString(UNIQUE_ID_KEY, id).apply();
        }
        return id;
    }

    /**
     * The unique id taken together with the app's package, so two games on one device get two ids.
     */
    public static String getUniqueIdForGame(Context context) {
        String seed = getUniqueId(context) + context.getPackageName();
        // A name-based UUID of id plus package: the same inputs always give the same id, and a new
        // package gives another.
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }

    /**
     * The Google advertising id once the advertising id task has got it, else "".
     */
    public static String getGAID(Context context) {
        // Read from the same preferences file under the key the advertising id task writes, so it
        // is "" until that task has stored the id.
        return preferences(context).getString(GAID_KEY, "");
    }

    /**
     * The device id that the channel knows the device by: the Android id, else the unique id.
     */
    public static String getHwyChannelDevicesId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty Android id falls back to the stored random id.
        return TextUtils.isEmpty(androidId) ? getUniqueId(context) : androidId;
    }

    /**
     * The SIM's mobile country and network codes (MCC and MNC, e.g. "46001"), "" without a SIM.
     */
    public static String getSimCardCourtryCodeAndWorkCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service, or with a null operator, the result is ""; an empty
        // operator string passes through as "".
        String operator = manager == null ? null : manager.getSimOperator();
        return operator == null ? "" : operator;
    }

    public static String getCurrentAppPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The channel and device id in the query form the collection server reads.
     */
    public static String getDaqImeiParams(String channel, String deviceId) {
        // Null parts become "": channel "a" with device id "b" gives "channel=a&imei=b". The
        // values go in as they are, without encoding.
        return "channel=" + (channel == null ? "" : channel) + "&imei=" + (deviceId == null ? "" : deviceId);
    }

    private static SharedPreferences preferences(Context context) {
        // A private preferences file named after the app's package, shared with whatever else in
        // the app reads that file.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }
}
