/*
 * Reads typed values from a React Native ReadableMap that may be null. When the map is null or
 * lacks the key, each getter returns a fixed fallback constant instead of throwing or returning
 * null.
 */
package com.dratetor.reactnative

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap

object ReactMapUtils {


    /**
     * Returned for an absent int key, so callers compare against it to detect a missing value.
     */
    const val NO_INT_VALUE = -999
    const val NO_STRING_VALUE = ""
    /**
     * The double and boolean fallbacks equal the real values 0.0 and false, so a missing key
     * cannot be told apart from a stored zero or false.
     */
    const val NO_DOUBLE_VALUE = 0.0
    const val NO_BOOL_VALUE = false
    /**
     * Every absent array lookup returns this one shared instance.
     */
    val NO_ARRAY_VALUE: ReadableArray = Arguments.createArray()


    /**
     * int值返回Int类型
     * */
    fun getMapIntValue(map: ReadableMap?, key: String): Int {
        // A null map makes the left side null, and null == true is false, so a null map takes the
        // fallback path.
        if (map?.hasKey(key) == true) {
            return map.getInt(key)
        }
        return NO_INT_VALUE
    }

    /**
     * double值返回Double类型
     * */
    fun getMapDoubleValue(map: ReadableMap?, key: String): Double {
        if (map?.hasKey(key) == true) {
            return map.getDouble(key)
        }
        return NO_DOUBLE_VALUE
    }

    /**
     * String值返回String类型
     * */
    fun getMapStringValue(map: ReadableMap?, key: String): String {
        if (map?.hasKey(key) == true) {
            // A key that is present but holds null also yields an empty string.
            return map.getString(key) ?: ""
        }
        return NO_STRING_VALUE
    }

    /**
     * 从ReadableMap获取bool值
     * */
    fun getMapBoolValue(map: ReadableMap?, key: String): Boolean {
        if (map?.hasKey(key) == true) {
            return map.getBoolean(key)
        }
        return NO_BOOL_VALUE
    }

    /**
     * 从ReadableMap获取数组
     * */
    fun getMapArrayValue(map: ReadableMap?, key: String): ReadableArray {
        if (map?.hasKey(key) == true) {
            // A present key holding null falls back to the shared empty array as well.
            return map.getArray(key) ?: NO_ARRAY_VALUE
        }
        return NO_ARRAY_VALUE
    }


}
