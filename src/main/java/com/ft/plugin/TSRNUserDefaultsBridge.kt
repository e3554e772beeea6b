/*
 * Gives JavaScript a typed key-value store on top of UserDefaultsSpUtils. Each value is saved
 * under its key plus a suffix naming its type (_S, _I, _D, _M, _L), and numbers are kept as
 * strings. set clears every suffix for a key before writing one; get and remove find entries by
 * that suffix pattern; all splits each stored key back into name and type to rebuild a map. Every
 * path resolves its promise, and exceptions are printed rather than rejected.
 */
package com.ft.plugin

import com.alibaba.fastjson.JSON
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Dynamic
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableType
import com.jalvivel.foundation.bean.AppInfoData
import com.jalvivel.foundation.utils.AccountSDFileUtil
import com.jalvivel.foundation.utils.SpUtil

class TSRNUserDefaultsBridge(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String {
        return "TSRNUserDefaultsBridge"
    }

    @ReactMethod
    operator fun get(key: String?, promise: Promise) {
        if (null == key) {
            promise.resolve(null)
            return
        }

        try {
            // uuid and token skip the suffix scan and read only their _S entry. When that entry is
            // empty, they fall back to AccountSDFileUtil or to the CURRENT_USERA_TOKEN value in
            // SpUtil.
            if (key == "uuid") {
                var value: String = UserDefaultsSpUtils.getString(key + "_S")
                if (value.isEmpty()) {
                    value = AccountSDFileUtil.getInstance()
                        .dealSDKInfo(reactContext, key)
                }
                promise.resolve(value)
            } else if (key == "token") {
                var value: String = UserDefaultsSpUtils.getString(key + "_S")
                if (value.isEmpty()) {
                    value = SpUtil.getStringValue(
                        reactContext, "CURRENT_USERA_TOKEN", ""
                    )
                }
                promise.resolve(value)
            } else {
                var realKey = ""
                // Stored keys carry a type suffix: _S, _I, _D, _M or _L. Only "key_" followed by
                // a single type letter matches, and the first one found wins.
                for (tempKey in  UserDefaultsSpUtils.getAll().keys) {
                    // Example: for key "age", the entry "age_I" passes (length 5 = 3 + 2, prefix
                    // "age_"), while "age_x_I" does not.
                    if (tempKey.length == key.length + 2 && tempKey.startsWith("${key}_")) {
                        realKey = tempKey
                        break
                    }
                }

                val value = UserDefaultsSpUtils.getByRealKey(realKey)
                promise.resolve(value)

            }
        } catch (e: Exception) {
            e.printStackTrace()
            // A failure resolves null, the same answer a null key gets.
            promise.resolve(null)
        }
    }

    @ReactMethod
    operator fun set(key: String?, value: Dynamic?, promise: Promise) {
        try {

            if (null == key) {
                promise.resolve("")
                return
            }

            // Because all five variants are cleared first, after set only the entry written below
            // remains for this key.
            for (suffix in arrayOf("_S", "_I", "_D", "_M", "_L")) {
                UserDefaultsSpUtils.removeKey(key + suffix)
            }

            if (null == value || value.isNull) {
                // A null or JavaScript null is stored as an empty string, so all later reports it
                // as "" rather than null.
                UserDefaultsSpUtils.setString(key + "_S", "")
            } else {
                // Entries stored under other suffixes for the same key were removed above.
                when (value.type) {
                    ReadableType.Number ->
                        // If all digits are used, it's an int
                        // otherwise it is a double
                        if (value.asInt().toDouble() == value.asDouble()) {
                            UserDefaultsSpUtils.setString(key + "_I", value.asInt().toString() + "")
                        } else {
                            UserDefaultsSpUtils.setString(key + "_D", value.asDouble().toString() + "")
                        }

                    ReadableType.String -> UserDefaultsSpUtils.setString(key + "_S", value.asString())
                    ReadableType.Map -> UserDefaultsSpUtils.setObject(key + "_M", value.asMap().toHashMap())
                    ReadableType.Array -> UserDefaultsSpUtils.setObject(key + "_L", value.asArray().toArrayList())

                    else -> UserDefaultsSpUtils.setString(key + "_S", "")
                }
                // This runs after the typed write. If asString throws for a non-string uuid, the
                // entry is already saved and only the copying to AppInfoData, SpUtil and
                // AccountSDFileUtil is skipped.
                if ("uuid" == key) {
                    val uuid = value.asString()
                    AppInfoData.setUuid(uuid)
                    SpUtil.setStringValue(reactContext, key, uuid)
                    AccountSDFileUtil.getInstance()
                        .compareSPAndSD(reactContext, key, uuid)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Resolved with an empty string in every case, including a null key and a caught
        // exception.
        promise.resolve("")
    }

    @ReactMethod
    fun all(promise: Promise) {

        val map = Arguments.createMap()
        for ((key1, value) in  UserDefaultsSpUtils.getAll()) {
            // Each entry has its own try, so a malformed key or value is skipped without losing
            // the rest.
            try {
                val key = key1 as String
                // Splits on the last underscore: "user_name_S" gives realKey "user_name" and type
                // "S". A key with no underscore makes substring throw and is skipped. Any other
                // type letter adds nothing to the map.
                val index = key.lastIndexOf("_")
                val realKey = key.substring(0, index)
                val type = key.substring(index + 1)
                when (type) {
                    "S" -> map.putString(realKey, value as String)
                    "I" -> map.putInt(realKey, (value as String).toInt() + 0)
                    "D" -> map.putDouble(realKey, (value as String).toDouble() + 0.0)
                    "L" -> {
                        // _L and _M entries are read back as JSON text and converted into React
                        // arrays and maps.
                        val array = JSON.parseArray(value as String)
                        map.putArray(realKey, UserDefaultsSpUtils.jsonArray2WritableArray(array))
                    }

                    "M" -> {
                        val jsonObject = JSON.parseObject(value as String)
                        map.putMap(realKey, UserDefaultsSpUtils.jsonObject2WritableMap(jsonObject))
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        promise.resolve(map)
    }

    @ReactMethod
    fun remove(key: String?, promise: Promise) {

        if (null != key) {
            try {
                for (realKey in  UserDefaultsSpUtils.getAll().keys) {
                    // Removes every typed variant of the key.
                    if (realKey.length == key.length + 2 && realKey.startsWith("${key}_")) {
                        UserDefaultsSpUtils.removeKey(realKey)
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        promise.resolve("")
    }

}
