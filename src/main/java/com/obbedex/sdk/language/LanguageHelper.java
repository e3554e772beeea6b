package com.obbedex.sdk.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.jalvivel.foundation.bean.AppInfoData;

import java.util.Locale;

/**
 * The language of the SDK's screens: the game's language code ("us", "en", "cn", "tw", "kr", "de",
 * "fr"...) sets the locale of the app's resources, and is set again on an activity when it resumes or
 * its configuration changes.
 */
public class LanguageHelper {
    private static LanguageHelper instance;
    private Locale locale;

    public static synchronized LanguageHelper getInstance() {
        if (instance == null) {
            instance = new LanguageHelper();
        }
        return instance;
    }

    /**
     * The code is stored first, then applied to the application context and to the given one,
     * since each has its own Resources.
     */
    public void setLanguage(Context context, String language) {
        AppInfoData.setLanguage(language);
        locale = toLocale(language);
        apply(context.getApplicationContext());
        apply(context);
    }

    public void onResume(Context context) {
        apply(context);
    }

    public void onConfigurationChanged(Context context) {
        // A configuration change can bring back the system locale, so the game's locale is set
        // again.
        apply(context);
    }

    private void apply(Context context) {
        // Until setLanguage has run, locale is null, so onResume and onConfigurationChanged change
        // nothing.
        if (locale == null || context == null) {
            return;
        }
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    private static Locale toLocale(String language) {
        // Null and "us" both fall back to English. "kr" is not a language code, so it is mapped to
        // Locale.KOREAN; other codes such as "de" become new Locale("de").
        if (language == null) {
            return Locale.ENGLISH;
        }
        switch (language) {
            case "cn":
                return Locale.SIMPLIFIED_CHINESE;
            case "tw":
                return Locale.TRADITIONAL_CHINESE;
            case "kr":
                return Locale.KOREAN;
            case "us":
            case "en":
                return Locale.ENGLISH;
            default:
                return new Locale(language);
        }
    }
}
