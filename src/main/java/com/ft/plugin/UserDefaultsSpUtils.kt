/*
 * Stores and reads string values in one private SharedPreferences file, and converts fastjson
 * trees into React Native maps and arrays. Every read and write opens the same file through the
 * context held by ProxyPool, so that context must be set before any call. setObject saves objects
 * as JSON text. getByRealKey reads a value back and picks its type from the key's last
 * underscore-separated part, using the two converters, which call each other for nested data.
 */
package com.ft.plugin

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.util.TypeUtils
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ProxyPool
import java.math.BigDecimal

/**
 * @Description: 本地存储工具类
 */
object UserDefaultsSpUtils {

    /**
     * SharedPreferences 文件名
     */
    private const val SP_NAME = "ts_user_defaults"

    fun getString(key: String): String {
        val sharedPreferences = ProxyPool.instance.context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        // A missing key returns "", so callers cannot tell it apart from a stored empty string.
        val ret = sharedPreferences.getString(key, "") ?: ""
        Debugger.info("UserDefaultsSpUtils getString key = $key, value = $ret")
        return ret
    }

    fun setString(key: String, value: String) {
        // The value is logged before it is written. apply() updates the in-memory copy at once and
        // writes to disk in the background, so the next getString already sees the new value.
        Debugger.info("UserDefaultsSpUtils setString key = $key, value = $value")
        val sharedPreferences = ProxyPool.instance.context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString(key, value)
        editor.apply()
    }

    // 将对象转成json字符串进行存储
    fun setObject(key: String, value: Any) {
        // The JSON text can be read back as a list or map through getByRealKey when the key ends
        // in L or M.
        val json = JSON.toJSONString(value)
        setString(key, json)
    }

    fun removeKey(key: String) {
        val sharedPreferences = ProxyPool.instance.context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.remove(key)
        editor.apply()
    }

    /**
     * Returns the framework's map of every stored entry, which SharedPreferences documents must
     * not be modified.
     */
    fun getAll(): Map<String, *> {
        val sharedPreferences = ProxyPool.instance.context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        return sharedPreferences.all
    }

    /**
     * @Description: 按照真实key提取数据
     * @param realKey 真实key {@param: appId}_{@param: textkey}_{@param: valuetype}
     * @return 返回类型包含5种：
     * {@param:valuetype}中包含D valuetype 为 JavaScript 的Double
     * {@param:valuetype}中包含I valuetype 为 JavaScript 的Double
     * {@param:valuetype}中包含S valuetype 为 JavaScript 的String
     * {@param:valuetype}中包含L valuetype 为 JavaScript 的Array
     * {@param:valuetype}中包含M valuetype 为 JavaScript 的Dictionary
     */
    fun getByRealKey(realKey: String): Any? {
        // An empty key returns null before any storage read or split.
        if (realKey.isEmpty()) return null

        val json = getString(realKey)
        // Only the last segment decides the type. "app1_score_D" splits to ["app1","score","D"],
        // and a stored "3.5" comes back as 3.5. A key with no underscore is its own last segment,
        // so "score" falls to else and yields null.
        val valueTypes = realKey.split("_")
        return when (valueTypes[valueTypes.size - 1]) {
            "D" -> {
                // Text that is missing (read as "") or cannot be parsed gives null instead of
                // throwing.
                json.toDoubleOrNull()
            }
            "I" -> {
                // "I" yields a Kotlin Int: "42" gives 42, while "42.0" or a number beyond Int
                // range gives null.
                json.toIntOrNull()
            }
            "S" -> {
                json
            }
            "L" -> {
                val jsonArray = JSON.parseArray(json)
                jsonArray2WritableArray(jsonArray)
            }
            "M" -> {
                val jsonObject = JSON.parseObject(json)
                jsonObject2WritableMap(jsonObject)
            }
            else -> null
        }
    }

    /**
     * @Description: JSONObject 转 ReadableMap
     */
    fun jsonObject2WritableMap(jsonObject: JSONObject): WritableMap {
        // Copies each key of the fastjson object into a new React Native map and recurses into
        // nested objects and arrays. Each key has its own try block, so a key whose conversion
        // throws is left out and the rest are still copied.
        val writableMap = Arguments.createMap()
        for (key in jsonObject.keys) {
            try {
                // A null field is passed to JavaScript as null.
                val value = jsonObject[key]
                when {
                    value == null -> {
                        writableMap.putNull(key)
                    }
                    value is JSONObject -> {
                        writableMap.putMap(key, jsonObject2WritableMap(value) as ReadableMap)
                    }
                    value is JSONArray -> {
                        writableMap.putArray(key, jsonArray2WritableArray(value) as ReadableArray)
                    }
                    value is String -> {
                        writableMap.putString(key, value)
                    }
                    // Other number types such as Long skip these branches and are
                    // stored as strings.
                    value is Int -> {
                        writableMap.putInt(key, value)
                    }
                    value is Double -> {
                        writableMap.putDouble(key, value)
                    }
                    value is BigDecimal -> {
                        // A decimal that fastjson parsed as BigDecimal, such as 1.25, becomes the
                        // double 1.25, and any precision beyond a double is lost.
                        writableMap.putDouble(key, value.toDouble())
                    }
                    value is Boolean -> {
                        writableMap.putBoolean(key, value)
                    }
                    // 其他情况也返回字符串
                    else -> {
                        writableMap.putString(key, value.toString())
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        return writableMap
    }

    fun jsonArray2WritableArray(jsonArray: JSONArray): WritableArray {
        // Walks the array in index order and pushes a null element as "" rather than null, unlike
        // jsonObject2WritableMap. Each element has its own try block, so an element whose
        // conversion throws is dropped and every later element moves down one index.
        val writableArray = Arguments.createArray()
        for (i in 0 until jsonArray.size) {
            try {
                val value: Any = jsonArray[i] ?: ""
                when {
                    value is JSONObject -> {
                        writableArray.pushMap(jsonObject2WritableMap(value) as ReadableMap)
                    }
                    value is JSONArray -> {
                        writableArray.pushArray(jsonArray2WritableArray(value) as ReadableArray)
                    }
                    value is String -> {
                        writableArray.pushString(value)
                    }
                    value is Int -> {
                        writableArray.pushInt(TypeUtils.castToInt(value))
                    }
                    value is Double -> {
                        writableArray.pushDouble(TypeUtils.castToDouble(value))
                    }
                    value is BigDecimal -> {
                        writableArray.pushDouble(value.toDouble())
                    }
                    value is Boolean -> {
                        writableArray.pushBoolean(TypeUtils.castToBoolean(value))
                    }
                    // 其他情况也返回字符串
                    else -> {
                        // Any other type, such as the Long 10000000000, is pushed as its text
                        // "10000000000".
                        writableArray.pushString(value.toString())
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        return writableArray
    }
}
