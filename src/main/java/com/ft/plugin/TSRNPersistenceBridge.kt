/*
 * Exposes a key-value store to React Native through promise-based get, set and remove calls. set
 * saves each value in PersistenceUtils under the key plus a suffix for its JavaScript type: _I,
 * _D, _S, _M or _L. get first looks in UserDefaultsSpUtils for a key of the form key_suffix, and
 * otherwise reads PersistenceUtils by the bare key. Every call resolves its promise, including
 * when it fails: failures print a stack trace and resolve null or an empty string. None of the
 * methods reads the type argument.
 */
package com.ft.plugin

import com.facebook.react.bridge.Dynamic
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableType
import com.jalvivel.foundation.bean.AppInfoData
import com.jalvivel.foundation.utils.AccountSDFileUtil
import com.jalvivel.foundation.utils.SpUtil

class TSRNPersistenceBridge(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
  override fun getName(): String {
    return "TSRNPersistenceBridge"
  }

  @ReactMethod
  fun get(key: String?, type: Int, promise: Promise) {
    if (key == null) {
      promise.resolve(null)
      return
    }
    try {
      // UserDefaults
      var newKey = ""
      for (search_key in UserDefaultsSpUtils.getAll().keys) {
        // A stored key matches only when its last underscore sits right after the requested key.
        // For key "a", "a_S" matches because its last '_' is at index 1, but "a_b_S" does not
        // because its last '_' is at index 3.
        if (search_key.startsWith(key + "_") && search_key.lastIndexOf('_') == key.length) {
          newKey = search_key
          break
        }
      }
      // When a suffixed key exists, that same real key is tried in UserDefaultsSpUtils first and
      // then in PersistenceUtils.
      if (newKey.isNotEmpty()) {
        val value = UserDefaultsSpUtils.getByRealKey(newKey)
        if (value != null) {
          promise.resolve(value)
        } else {
          promise.resolve(PersistenceUtils.getByRealKey(newKey))
        }
      } else {
        // With no suffixed key found, the lookup falls back to the bare key.
        promise.resolve(PersistenceUtils.get(key))
      }
    } catch (e: Exception) {
      e.printStackTrace()
      promise.resolve(null)
    }
  }

  @ReactMethod
  fun set(key: String?, value: Dynamic?, type: Int, promise: Promise) {
    if (key == null) {
      promise.resolve("")
      return
    }
    try {
      // A missing value and a JavaScript null are both stored as an empty string under the _S key.
      if (value == null || value.isNull) {
        PersistenceUtils.setString("${key}_S", "")
      } else {
        when (value.type) {
          ReadableType.Number -> {
            val v = value.asInt()
            val vv = value.asDouble()
            // A number counts as an integer when truncating it loses nothing. 3 gives 3.0 == 3.0
            // and is stored under key_I, while 2.5 truncates to 2, so 2.0 != 2.5 and it is stored
            // under key_D.
            if (v.toDouble() == vv) {
              val real_type = "_I"
              val real_key = "${key}$real_type"
              PersistenceUtils.setInt(real_key, v)
            } else {
              val real_type = "_D"
              val real_key = "${key}$real_type"
              PersistenceUtils.setDouble(real_key, vv)
            }
          }
          ReadableType.String -> {
            val real_type = "_S"
            val real_key = "${key}$real_type"
            val v = value.asString()
            PersistenceUtils.setString(real_key, v)

          }
          ReadableType.Map -> {
            val real_type = "_M"
            val real_key = "${key}$real_type"
            val v = value.asMap().toHashMap()
            PersistenceUtils.setMap(real_key, v)
          }
          ReadableType.Array -> {
            val real_type = "_L"
            val real_key = "${key}$real_type"
            val v = value.asArray().toArrayList()
            PersistenceUtils.setList(real_key, v)
          }
          else -> {
            val real_type = "_S"
            val real_key = "${key}$real_type"
            PersistenceUtils.setString(real_key, "")
          }
        }
        // A "uuid" value is also pushed to AppInfoData and saved under the bare key through
        // SpUtil, then checked against the SD-card copy. Any exception thrown here is caught
        // below.
        if ("uuid" == key) {
          val device_id = value.asString()
          // 赋值AppInfoData
          AppInfoData.setUuid(device_id)
          //uuid存sp
          SpUtil.setStringValue(reactContext, key, device_id)
          //uuid存sd
          AccountSDFileUtil.getInstance().compareSPAndSD(reactContext, key, device_id)
        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
    // This resolves with an empty string even when the write threw.
    promise.resolve("")
  }

  @ReactMethod
  fun remove(key: String?, type: Int, promise: Promise) {
    if (key != null) {
      try {
        // UserDefaults
        for (search_key in UserDefaultsSpUtils.getAll().keys) {
          // This uses the same matching rule as get, so every suffixed entry for the key is
          // removed from UserDefaultsSpUtils before the bare-key removal.
          if (search_key.startsWith(key + "_") && search_key.lastIndexOf('_') == key.length) {
            UserDefaultsSpUtils.removeKey(search_key)
          }
        }
        PersistenceUtils.remove(key)
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
    promise.resolve("")
  }
}
