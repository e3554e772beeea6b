/*
 * Bridges React Native to named SharedPreferences files. The typed put and get pairs delegate to
 * SPUtils, replace null input with a fixed value, and coerce each read to the requested type.
 * getAll and putAll access the preferences file directly. Reads answer through the Promise. Among
 * the writes, only putAll resolves.
 */
package sdk.proxy.component.react.module

import android.content.Context
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.jalvivel.foundation.utils.SpUtil as SPUtils

/**
 * 提供转化后到RN的缓存
 */
class SpModule(val context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {

    @ReactMethod
    fun putStringValue(fileName: String, key: String, value: String?) {
        // A JS null is stored as "" rather than removing the key; removeKey is the way to delete.
        SPUtils.put(fileName, context, key, value ?: "")
    }

    @ReactMethod
    fun getStringValue(fileName: String, key: String, promise: Promise) {
        val defaultStringValue = ""
        // Any non-null result is stringified, so a stored number such as 5 comes back as "5".
        val value = SPUtils.get(fileName, context, key, defaultStringValue)
            ?.let { "$it" } ?: defaultStringValue
        promise.resolve(value)
    }

    @ReactMethod
    fun putIntValue(fileName: String, key: String, value: Int?) {
        SPUtils.put(fileName, context, key, value ?: 0)
    }

    @ReactMethod
    fun getIntValue(fileName: String, key: String, promise: Promise) {
        val defaultIntValue = -999
        // A stored value that is not an Int resolves 0; a missing key resolves the -999 lookup
        // default.
        val value = SPUtils.get(fileName, context, key, defaultIntValue)
            ?.let { it as? Int } ?: 0
        promise.resolve(value)
    }

    @ReactMethod
    fun putBooleanValue(fileName: String, key: String, value: Boolean?) {
        // A JS null is stored as false, which getBooleanValue cannot tell apart from a real false.
        SPUtils.put(fileName, context, key, value ?: false)
    }

    /**
     * 获取布尔，默认值为false
     */
    @ReactMethod
    fun getBooleanValue(fileName: String, key: String, promise: Promise) {
        // A non-Boolean or null lookup result resolves false.
        promise.resolve(
            SPUtils.get(fileName, context, key, false)?.let { it as? Boolean } ?: false
        )
    }

    /**
     * 获取布尔，默认值自定义
     */
    @ReactMethod
    fun getBooleanValue2(fileName: String, key: String, defaultValue: Boolean, promise: Promise) {
        // defaultValue only feeds the lookup; a result that is not a Boolean resolves false, not
        // defaultValue.
        promise.resolve(
            SPUtils.get(fileName, context, key, defaultValue)?.let { it as? Boolean } ?: false
        )
    }

    @ReactMethod
    fun putFloatValue(fileName: String, key: String, value: Float?) {
        // A JS null is stored as 0f.
        SPUtils.put(fileName, context, key, value ?: 0f)
    }

    @ReactMethod
    fun getFloatValue(fileName: String, key: String, promise: Promise) {
        val defaultFloatValue = -999.0F
        // A stored value that is not a Float resolves 0f; a missing key resolves -999.
        promise.resolve(
            SPUtils.get(fileName, context, key, defaultFloatValue)?.let { it as? Float } ?: 0f
        )
    }

    @ReactMethod
    fun containsKey(fileName: String, key: String, promise: Promise) {
        // This resolves whether the key exists, whatever the type of its stored value.
        promise.resolve(SPUtils.contains(fileName, context, key))
    }

    @ReactMethod
    fun removeKey(fileName: String, key: String) {
        SPUtils.remove(fileName, context, key)
    }

    @ReactMethod
    fun clear(fileName: String) {
        SPUtils.clear(fileName, context)
    }

    @ReactMethod
    fun getAll(fileName: String, promise: Promise) {
        val map = Arguments.createMap()
        // Every value is stringified, so true becomes "true" and a null value becomes "null".
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).all?.forEach {
            map.putString("${it.key}", "${it.value}")
        }
        promise.resolve(map)
    }

    @ReactMethod
    fun putAll(fileName: String, readableMap: ReadableMap, promise: Promise) {
        val editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
        val iterator = readableMap.keySetIterator()
        // JS numbers arrive as Double, so 3 is stored as the string "3.0".
        val values = readableMap.toHashMap()
        while (iterator.hasNextKey()) {
            val currentKey = iterator.nextKey()
            // A null value makes putString remove that key instead of storing it.
            editor.putString(currentKey, values[currentKey]?.toString())
        }
        // apply updates memory at once and writes to disk later, so the promise can resolve before
        // the file is saved.
        editor.apply()
        promise.resolve(null)
    }

    override fun getName() = "SpModule"
}
