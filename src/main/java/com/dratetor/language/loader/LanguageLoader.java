package com.dratetor.language.loader;

import android.content.Context;

import com.dratetor.router.pool.ProxyPool;

/**
 * The SDK's texts by key: the app's string resource of that name, in the language the resources
 * are set to (LanguageHelper); "" when there is no such text.
 */
public class LanguageLoader {
    private static LanguageLoader instance;

    /**
     * Synchronized, so two threads calling at once cannot each create an instance.
     */
    public static synchronized LanguageLoader getInstance() {
        if (instance == null) {
            instance = new LanguageLoader();
        }
        return instance;
    }

    public String getString(String key) {
        Context context = ProxyPool.obtainInstance().getApplication();
        // The resource is looked up by name at run time. An id of 0 means there is no string of
        // that name.
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
