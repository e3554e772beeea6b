package org.zaltador.publish;

import android.app.Activity;
import android.content.Context;
import android.util.Xml;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.zaltador.foundation.BJMFoundationDefine;

/**
 * The launcher's configuration, read from the SDK configuration in assets (sdk.xml, a list of
 * {@code <String Name=".." Value=".."/>}), plus the activity and GL view the engine currently
 * runs on.
 */
public class BJMPublishLoader {
    /**
     * Set by the caller; openSdkConfig reads its assets, so a null activity makes that read fail
     * and only be logged.
     */
    public static Activity activity = null;
    public static PublishActivity.GLViewWrapper sGLView = null;

    public static String strPlugins = "";
    public static boolean mUseMultiTouch = true;

    private static final String SDK_CONFIG = "sdk.xml";
    /**
     * Keys come from each tag's Name attribute. A later read overwrites an earlier entry with the
     * same Name. A tag without Value stores null, which getValue turns into "".
     */
    private static final HashMap<String, String> sConfig = new HashMap<String, String>();

    private static String sOperator = "";
    private static String sLanguageName = "";
    private static boolean sUseOBB = false;
    private static boolean sUseAutoLock = false;
    private static boolean sUseBackKey = false;
    private static boolean sUseShowStatusBar = false;

    /**
     * Reads the named assets file of the current activity into the configuration.
     */
    public static void openSdkConfig(String fileName) {
        readSdkConfig(activity, fileName);
    }

    /**
     * Fills the settings from the configuration, reading sdk.xml first when no file was opened
     * in this process. obbCount other than "0" means the game needs expansion files; the engine
     * switches useAutoLock, useBackKey, useShowStatusBar and useMultiTouch are "1"/"0" and default
     * to off, off, off and on.
     */
    public static void loadConfiguration(Context context) {
        // Only an empty map triggers the sdk.xml read. If openSdkConfig stored even one entry,
        // sdk.xml is not read at all.
        if (sConfig.isEmpty()) {
            readSdkConfig(context, SDK_CONFIG);
        }
        strPlugins = getValue("Plugins");
        sOperator = getValue("Operator");
        sLanguageName = getValue("languageName");
        String obbCount = getValue("obbCount");
        // Any non-empty value other than "0" counts as needing expansion files: "" or "0" gives
        // false, "2" gives true.
        sUseOBB = obbCount.length() > 0 && !"0".equals(obbCount);
        sUseAutoLock = "1".equals(getValue("useAutoLock"));
        sUseBackKey = "1".equals(getValue("useBackKey"));
        sUseShowStatusBar = "1".equals(getValue("useShowStatusBar"));
        // A missing key reads as "", so multi-touch stays on; only an explicit "0" turns it off.
        mUseMultiTouch = !"0".equals(getValue("useMultiTouch"));
    }

    public static String GetOperator() {
        return sOperator;
    }

    /**
     * Read from the map on every call rather than cached, so it follows entries read after
     * loadConfiguration.
     */
    public static String GetObbCount() {
        return getValue("obbCount");
    }

    public static boolean GetUseOBB() {
        return sUseOBB;
    }

    public static boolean GetUseAutoLock() {
        return sUseAutoLock;
    }

    public static boolean GetUseBackKey() {
        return sUseBackKey;
    }

    public static boolean GetUseShowStatusBar() {
        return sUseShowStatusBar;
    }

    /**
     * The game language from languageName ("en", "zh_TW" or "zh-TW"); the device's current locale
     * when none is set.
     */
    public static Locale GetLocale(Context context) {
        if (sLanguageName.length() == 0) {
            return context.getResources().getConfiguration().locale;
        }
        // "zh_TW" splits into "zh" and "TW", giving new Locale("zh", "TW"); "en" gives new
        // Locale("en"). Parts past the second are dropped.
        String[] parts = sLanguageName.split("[_-]");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    private static String getValue(String name) {
        String value = sConfig.get(name);
        // Callers never see null: an absent key and a stored null both read as "".
        return value == null ? "" : value;
    }

    private static void readSdkConfig(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // Walks the whole document. Only start tags named exactly "String" count, however
            // deeply they are nested.
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && "String".equals(parser.getName())) {
                    sConfig.put(parser.getAttributeValue(null, "Name"), parser.getAttributeValue(null, "Value"));
                }
            }
            in.close();
        } catch (Exception e) {
            // A missing asset or malformed XML is only logged. Entries stored before the failure
            // stay in the map.
            BJMFoundationDefine.LogI("no sdk config " + fileName + ": " + e);
        }
    }
}
