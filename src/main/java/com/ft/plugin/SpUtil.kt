/*
 * Reads and writes strings in a private SharedPreferences file named after the package, returning
 * the given default when the key is absent.
 */
package com.ft.plugin

import android.content.Context

object SpUtil {

    fun getStringValue(context: Context, key: String, defaultVaule: String): String {
        val preferences =
            context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        return preferences?.getString(key, defaultVaule) ?: defaultVaule
    }

    fun setStringValue(context: Context, key: String, vaule: String) {
        val preferences =
            context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        val editor = preferences.edit()
        editor.putString(key, vaule)
        // commit writes synchronously, so the value is saved when setStringValue returns.
        editor.commit()
    }
}
