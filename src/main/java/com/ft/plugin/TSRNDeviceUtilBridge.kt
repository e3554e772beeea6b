/*
 * Publishes hardware constants to React Native under the name TSRNDeviceUtilBridge: hardwareString
 * and hardware both carry Build.MODEL, and hardwareDescription is the fixed text
 * "hardwareDescription". The map is rebuilt on every getConstants call, and the module exposes no
 * other methods.
 */
package com.ft.plugin

import android.os.Build
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

class TSRNDeviceUtilBridge(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
  override fun getName(): String {
    return "TSRNDeviceUtilBridge"
  }

  /**
   * 常量
   * - hardwareString: 设备型号标识
   * - hardwareDescription: 固定占位值
   * - hardware: 兼容字段
   */
  override fun getConstants(): Map<String, Any?> {
    val constants = mutableMapOf<String, Any?>()
    // 设备型号标识
    val hardwareString = Build.MODEL
    constants["hardwareString"] = hardwareString

    // 固定占位值
    val hardwareDescription = "hardwareDescription"
    constants["hardwareDescription"] = hardwareDescription

    // 兼容字段
    constants["hardware"] = Build.MODEL

    return constants
  }
}
