/*
 * Exposes app, device, screen, locale, memory and identifier details to React Native JavaScript as
 * a native module. getConstants builds one nested map from the private builder methods, and each
 * builder returns a fresh mutable map. The @ReactMethod functions answer later queries through a
 * Promise. get sends a few keys to their own sources and looks up every other key in a freshly
 * built getDeviceInfo map. The rotation and cutout lookups need an Activity: they use the current
 * one, or else cast the context held by ProxyPool.instance.
 */
package com.ft.plugin

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.LocaleList
import android.provider.Settings
import android.view.Display
import android.view.View
import com.zaltador.collect.utils.Utils
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.jalvivel.foundation.bean.AppInfoData
import com.jalvivel.foundation.tools.BaseSdkTools
import com.jalvivel.foundation.utils.CheckSimulator
import com.jalvivel.foundation.utils.MacUtils
import com.jalvivel.foundation.utils.Utility
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.IntelligentProtocol
import java.util.Locale
import java.util.TimeZone

/**
 * 设备信息桥
 *
 * - getConstants() 提供完整的设备信息
 * - getAndroidId, getModel, getMacAddress 等便捷方法
 * - getScreenRotation 获取屏幕旋转角度
 * - getDisplayCutout 获取刘海屏信息
 */
class TSRNDeviceInfoBridge(private val reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {
  /**
   * JavaScript finds this module in NativeModules by this name, so it must match the name used on
   * the JS side.
   */
  override fun getName(): String {
    return "TSRNDeviceInfoBridge"
  }

  /**
   * 常量:完整返回设备信息
   */
  override fun getConstants(): Map<String, Any?> {
    // Every section is rebuilt on each call. The adSupport, telephony and launchArguments sections
    // hold fixed values rather than values read from the device.
    val constants = mutableMapOf<String, Any?>()

    // app 信息
    constants["app"] = getAppInfo()

    // device 信息
    constants["device"] = getDeviceInfo()

    // screen 信息
    constants["screen"] = getScreenInfo()

    // locale 信息
    constants["locale"] = getLocaleInfo()

    // memory 信息
    constants["memory"] = getMemoryInfo()

    // mac 字段（取 uniqueId）
    constants["mac"] = AppInfoData.getUniqueId() ?: ""

    // adSupport 信息
    constants["adSupport"] = getAdSupportInfo()

    // telephony 信息
    constants["telephony"] = getTelephonyInfo()

    // launchArguments (Android 暂无)
    constants["launchArguments"] = mutableListOf<Any>()
    return constants
  }

  /**
   * Resolves one value by key. A null key resolves null. deviceId, tryKey, gaid and mac each come
   * from their own source, and gaid and mac fall back to "". Any other key is read from
   * getDeviceInfo; for example, "model" resolves Build.MODEL and "unknown" resolves "".
   */
  @ReactMethod
  fun get(key: String?, promise: Promise) {
    if (key == null) {
      promise.resolve(null)
      return
    }
    when (key) {
      "deviceId" -> promise.resolve(Utils.getHwyChannelDevicesId(reactContext))
      "tryKey" -> {
        val newTryKey: String = BaseSdkTools.getInstance().getNewTryKey(reactContext)
        promise.resolve(newTryKey)
      }
      "gaid" -> {
        val gaid: String = AppInfoData.getGoogleAdvertisingId() ?: ""
        promise.resolve(gaid)
      }
      "mac" -> {
        val mac: String = AppInfoData.getUniqueId() ?: ""
        promise.resolve(mac)
      }
      else -> {
        val allInfo = getDeviceInfo()
        // A missing key and a null entry are treated alike and both resolve an empty string, so
        // this branch resolves the promise instead of rejecting it.
        when (val value = allInfo[key]) {
          null -> {
            promise.resolve("")
          }
          else -> {
            promise.resolve(value)
          }
        }
      }
    }
  }

  /**
   * 获取应用信息
   */
  private fun getAppInfo(): MutableMap<String, Any?> {
    val appInfo = mutableMapOf<String, Any?>()
    // The AppInfoData value wins unless it is null or empty; otherwise the app tool's value is
    // used, and "" is used when that tool is null too.
    appInfo["appVersion"] = AppInfoData.getGameVersion().takeIf { !it.isNullOrEmpty() } ?: (ToolHelper.appTool()?.appVersionName ?: "")
    appInfo["buildVersion"] = AppInfoData.getVersionCode().takeIf { !it.isNullOrEmpty() } ?: (ToolHelper.appTool()?.appVersionCode ?: "")
    appInfo["bundleIdentifier"] = reactContext.packageName
    appInfo["gameDisplayName"] = ToolHelper.appTool()?.appName ?: ""
    appInfo["gameSupportMiniOS"] = ""
    appInfo["nativeCode"] = ProxyPool.instance.getProjectInfo().nativeCode
    // canonicalName is nullable in Kotlin, hence the "" fallback key. packageType is "0" only when
    // the pool returns an IntelligentProtocol instance; otherwise it is empty.
    val intel = ComponentPool.instance.getComponent(IntelligentProtocol::class.java.canonicalName ?: "")
    appInfo["packageType"] = if (intel is IntelligentProtocol) "0" else ""
    return appInfo
  }

  /**
   * 获取设备信息
   */
  private fun getDeviceInfo(): MutableMap<String, Any?> {
    val deviceInfo = mutableMapOf<String, Any?>()
    deviceInfo["name"] = Build.PRODUCT
    deviceInfo["model"] = Build.MODEL
    deviceInfo["systemVersion"] = Build.VERSION.RELEASE
    deviceInfo["androidSdkVersion"] = Build.VERSION.SDK_INT
    deviceInfo["systemName"] = ""
    deviceInfo["batteryLevel"] = ""
    deviceInfo["userInterfaceIdiom"] = ""
    deviceInfo["identifierForVendor"] = ""
    // The tablet check drives both flags, so exactly one of isiPhone and isiPad is true.
    val tablet = Utility.isTablet(reactApplicationContext)
    deviceInfo["isiPhone"] = !tablet
    deviceInfo["isiPad"] = tablet
    // screenOrientation() returning true counts as landscape. If screenTool() is null, both
    // comparisons are false, so isPortrait and isLandscape are both false.
    deviceInfo["isPortrait"] = ToolHelper.screenTool()?.screenOrientation() == false
    deviceInfo["isLandscape"] = ToolHelper.screenTool()?.screenOrientation() == true
    deviceInfo["isSimulator"] = CheckSimulator.isSimulator(reactApplicationContext)
    deviceInfo["isBroken"] = false
    deviceInfo["mwhxbs"] = false
    deviceInfo["zdhnw"] = ""
    deviceInfo["manufacturer"] = Build.MANUFACTURER
    deviceInfo["brand"] = Build.BRAND
    return deviceInfo
  }

  /**
   * 获取屏幕信息
   */
  private fun getScreenInfo(): MutableMap<String, Any?> {
    val screenInfo = mutableMapOf<String, Any?>()
    // density is the logical-pixel scale, dpi / 160; for example, a 440 dpi screen gives 2.75. The
    // same value is reused for scale, nativeScale and pixelAspectRatio.
    val displayMetrics = reactApplicationContext.resources.displayMetrics
    val scale = displayMetrics.density
    screenInfo["scale"] = scale
    screenInfo["nativeScale"] = scale
    screenInfo["size"] = mutableMapOf(
      "width" to Utility.getScreenWidth(reactApplicationContext),
      "height" to Utility.getScreenHeight(reactApplicationContext)
    )
    // nativeSize converts the screen tool's width and height to Int and uses 0 for each side when
    // the tool is null. size and currentModeSize both use Utility's measurements.
    screenInfo["nativeSize"] = mutableMapOf(
      "width" to (ToolHelper.screenTool()?.width?.toInt() ?: 0),
      "height" to (ToolHelper.screenTool()?.height?.toInt() ?: 0)
    )
    screenInfo["currentModeSize"] = mutableMapOf(
      "width" to Utility.getScreenWidth(reactApplicationContext),
      "height" to Utility.getScreenHeight(reactApplicationContext)
    )
    screenInfo["pixelAspectRatio"] = scale
    // These insets are fixed at zero; getDisplayCutout reports the cutout geometry separately.
    screenInfo["safeAreaInsets"] = mutableMapOf(
      "top" to 0, "bottom" to 0, "left" to 0, "right" to 0
    )
    return screenInfo
  }

  /**
   * 获取语言信息
   */
  private fun getLocaleInfo(): MutableMap<String, Any?> {
    val localeInfo = mutableMapOf<String, Any?>()
    // If anything throws, the exception is printed and the map is returned partly or fully empty,
    // so getConstants still succeeds. On API 24 and above, the first entry of the preferred locale
    // list is used.
    try {
      val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        LocaleList.getDefault()[0]
      } else {
        Locale.getDefault()
      }
      localeInfo["regionCode"] = ""
      localeInfo["currencyCode"] = ""
      localeInfo["currencySymbol"] = ""
      localeInfo["preferredLanguage"] = locale.language
      // The abbreviation entry holds TimeZone.displayName, which is the long zone name in the
      // default locale.
      localeInfo["localTimeZone"] = mutableMapOf(
        "identifier" to TimeZone.getDefault().id,
        "abbreviation" to TimeZone.getDefault().displayName
      )
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return localeInfo
  }

  /**
   * 获取内存信息（单位 MB）
   */
  private fun getMemoryInfo(): MutableMap<String, Any?> {
    val memInfo = mutableMapOf<String, Any?>()
    // If the service lookup or the query throws, the exception is printed and an empty map is
    // returned.
    try {
      val activityManager = reactContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
      val outInfo = ActivityManager.MemoryInfo()
      activityManager.getMemoryInfo(outInfo)
      // Integer division by 1048576 (1024 * 1024) converts bytes to MB and drops any remainder;
      // for example, 3,221,225,472 bytes gives 3072.
      val availMb: Long = outInfo.availMem / 1048576L
      val totalMb: Long = outInfo.totalMem / 1048576L
      memInfo["physicalMemory"] = totalMb
      memInfo["availableMemory"] = mutableMapOf(
        "systemFreeSize" to availMb,
        "systemSize" to totalMb
      )
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return memInfo
  }

  /**
   * 获取广告支持信息
   */
  private fun getAdSupportInfo(): MutableMap<String, Any?> {
    val adInfo = mutableMapOf<String, Any?>()
    adInfo["advertisingIdentifier"] = ""
    // The identifier is always "" and tracking is always reported as enabled here. The advertising
    // ID itself is served by get("gaid") and getGoogleAdId.
    adInfo["isAdvertisingTrackingEnabled"] = true
    return adInfo
  }

  /**
   * 获取电话信息
   */
  private fun getTelephonyInfo(): MutableMap<String, Any?> {
    // All carrier fields are fixed empty strings.
    val telInfo = mutableMapOf<String, Any?>()
    telInfo["carrierName"] = ""
    telInfo["isoCountryCode"] = ""
    telInfo["mobileCountryCode"] = ""
    telInfo["mobileNetworkCode"] = ""
    return telInfo
  }

  /**
   * 获取 Android ID（Android 特有方法）
   */
  @ReactMethod
  fun getAndroidId(promise: Promise) {
    // Settings.Secure.getString can return null, and that null reaches JavaScript unchanged.
    val androidId = Settings.Secure.getString(reactContext.contentResolver, Settings.Secure.ANDROID_ID)
    promise.resolve(androidId)
  }

  /**
   * 获取 Android 系统版本（Android 特有方法）
   */
  @ReactMethod
  fun getAndroidSysVersion(promise: Promise) {
    promise.resolve(Build.VERSION.RELEASE)
  }

  /**
   * 获取设备型号（Android 特有方法）
   */
  @ReactMethod
  fun getModel(key: String?, promise: Promise) {
    // The key argument is not used; every call resolves Build.MODEL.
    promise.resolve(Build.MODEL)
  }

  /**
   * 获取 Mac 地址
   */
  @ReactMethod
  fun getMacAddress(promise: Promise) {
    promise.resolve(MacUtils.getMac())
  }

  /**
   * 获取 Google Ad ID（Android 特有方法）
   */
  @ReactMethod
  fun getGoogleAdId(promise: Promise) {
    val googleAdId = AppInfoData.getGoogleAdvertisingId() ?: ""
    promise.resolve(googleAdId)
  }

  /**
   * 获取唯一标识 uniqueId
   */
  @ReactMethod
  fun getUniqueId(promise: Promise) {
    val uniqueId = AppInfoData.getUniqueId() ?: ""
    promise.resolve(uniqueId)
  }

  /**
   * 获取屏幕旋转角度
   * 返回: 0: Surface.ROTATION_0, 1: Surface.ROTATION_90, 2: Surface.ROTATION_180, 3: Surface.ROTATION_270
   */
  @ReactMethod
  fun getScreenRotation(promise: Promise) {
    // When no Activity is current, the ProxyPool context is cast to Activity, so that context must
    // be an Activity.
    val activity: Activity = currentActivity ?: ProxyPool.instance.getContext() as Activity
    var rotation = 0
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      val display: Display? = activity.display
      // On API 30 and above, Activity.display can be null. In that case the screen tool decides
      // the rotation: 1 when it reports landscape, else 0. A 270° landscape therefore also reads
      // as 1.
      rotation = display?.rotation ?: if (ToolHelper.screenTool()?.screenOrientation() == true) 1 else 0
    } else {
      // Below API 30, the deprecated defaultDisplay is the way to reach the rotation, hence the
      // suppression.
      @Suppress("DEPRECATION")
      rotation = activity.windowManager.defaultDisplay.rotation
    }
    Debugger.info("screenRotation: $rotation")
    promise.resolve(rotation)
  }

  /**
   * 获取刘海屏信息
   * 返回 {left, top, right, bottom}，没有刘海屏返回 null
   */
  @ReactMethod
  fun getDisplayCutout(promise: Promise) {
    // Android 9 (API 28) 以下不支持刘海屏
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
      promise.resolve(null)
      return
    }

    // This uses the same Activity fallback as getScreenRotation.
    val activity: Activity = currentActivity ?: ProxyPool.instance.getContext() as Activity

    val decorView: View = activity.window.decorView
    // The insets are read in a posted runnable so the decor view is attached first, because
    // rootWindowInsets is null before attachment. The promise is resolved inside that runnable,
    // not when this method returns.
    decorView.post {
      try {
        // Android 9+ 使用 DisplayCutout API
        val displayCutout = decorView.rootWindowInsets?.displayCutout

        if (displayCutout == null) {
          // 未检测到刘海屏信息
          promise.resolve(null)
          return@post
        }

        val boundingRects = displayCutout.boundingRects

        Debugger.info("刘海屏数量:${boundingRects.size}")
        boundingRects.forEach {
          Debugger.info("刘海屏区域：${it}")
        }

        // A cutout that has no bounding rects also resolves null.
        if (boundingRects.isEmpty()) {
          promise.resolve(null)
          return@post
        }

        // 只返回第一个刘海屏的区域信息
        val rect = boundingRects[0]
        // Only the first cutout is reported, in window pixels. For example, Rect(400, 0, 680, 90)
        // yields {left: 400, top: 0, right: 680, bottom: 90}.
        val result = Arguments.createMap()
        result.putInt("left", rect.left)
        result.putInt("top", rect.top)
        result.putInt("right", rect.right)
        result.putInt("bottom", rect.bottom)

        promise.resolve(result)

      } catch (e: Exception) {
        // Any failure inside the runnable still resolves null, so the JavaScript caller is not
        // left waiting.
        e.printStackTrace()
        promise.resolve(null)
      }
    }
  }
}
