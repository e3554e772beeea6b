/*
 * Looks up localized text in a shared static map using the key plus "_" plus HWYBrowser's current
 * language; for example, key title with language en reads title_en, and an absent entry gives
 * null.
 */
package com.gf.sdk.client.browser.utils;

import com.gf.sdk.client.browser.HWYBrowser;

import java.util.HashMap;
import java.util.Map;

public class LanguageUtils {
    public static Map<String, String> languageAll = new HashMap<String, String>();

    public static String getContent(String key) {
        String language = HWYBrowser.defaultLanguage.getValue();
        String new_key = key + "_" + language;
        String result = languageAll.get(new_key);
        return result;
    }
}
