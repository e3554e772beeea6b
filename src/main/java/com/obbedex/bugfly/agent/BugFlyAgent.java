/*
 * Static entry points that forward SDK settings, user data, exception reports and log lines to
 * Boost. Several of them drop empty input before Boost is reached, and printLog first converts the
 * caller's level through LEVEL_MAP.
 */
package com.obbedex.bugfly.agent;

import android.text.TextUtils;

import com.obbedex.bugfly.Boost;
import com.obbedex.bugfly.util.Toolkit;

public class BugFlyAgent {

    private static final String LOG_TAG = "BUG-FLY-AGENT";

    private static final int LOG_LEVEL_VERBOSE = 0;

    private static final int LOG_LEVEL_DEBUG = 1;

    private static final int LOG_LEVEL_INFO = 2;

    private static final int LOG_LEVEL_WARN = 3;

    private static final int LOG_LEVEL_ERROR = 4;

    // maps the caller's level index to the internal log level
    private static final int[] LEVEL_MAP = new int[] {
            LOG_LEVEL_INFO,
            LOG_LEVEL_DEBUG,
            LOG_LEVEL_INFO,
            LOG_LEVEL_WARN,
            LOG_LEVEL_WARN,
            LOG_LEVEL_ERROR,
            LOG_LEVEL_ERROR
    };

    public static void setSdkPackageName(String packageName) {
        Boost.setPackageName(packageName);
    }

    public static void setLogEnable(boolean isEnable) {
        Boost.enableLogcat(isEnable);
    }

    public static void setUserId(String userId) {
        // A null or empty id returns early, so Boost.setUserId is only called with a non-empty id.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        Boost.setUserId(userId);
    }

    public static void postException(
            int type, String message, String causeName, String causeMessage, boolean jumpStatus
    ) {
        Boost.report(type, message, causeName, causeMessage, jumpStatus);
    }

    public static void setUserSceneTag(int tag) {
        Boost.setClientScene(tag);
    }

    public static void putUserData(String key, String value) {
        Boost.userPut(key, value);
    }

    public static void removeUserData(String key) {
        Boost.userDel(key);
    }

    /**
     * Config pairs go into the same user-data store as putUserData.
     */
    public static void setSdkConfig(String key, String value) {
        putUserData(key, value);
    }

    public static void printLog(int level, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Any level outside LEVEL_MAP falls back to INFO; for example, level 4 maps to WARN, while
        // -1 or 7 stay INFO.
        int logLevel = LOG_LEVEL_INFO;
        if (level >= 0 && level < LEVEL_MAP.length) {
            logLevel = LEVEL_MAP[level];
        }
        // Lines from printLog always carry an empty tag.
        Boost.userLog(logLevel, "", content);
    }

    public static void setUploadUrl(String url) {
        // An empty url returns early, leaving whatever upload url Boost already holds.
        if (Toolkit.isEmpty(url)) {
            return;
        }
        Boost.setUploadUrl(url);
    }

    public static void setLog(int level, String tag, String content) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // Unlike printLog, the level is passed through unmapped, and only the tag is checked, so
        // content may be empty.
        Boost.userLog(level, tag, content);
    }

    public static String getVersion() {
        return "3.0.4";
    }
}
