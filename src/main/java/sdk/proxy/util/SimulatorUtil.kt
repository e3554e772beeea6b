package sdk.proxy.util

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager

/**
 * True when the device looks like an emulator: its build properties carry the marks of the SDK
 * emulator or Genymotion, or the phone network operator reports itself as "Android".
 */
fun isSimulator(context: Context): Boolean {
    // With no telephony service this is null, and the operator check is false.
    val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
    // One match is enough. Only "vbox" and the operator name ignore case.
    return Build.FINGERPRINT.startsWith("generic")
            || Build.FINGERPRINT.lowercase().contains("vbox")
            || Build.MODEL.contains("google_sdk")
            || Build.MODEL.contains("Emulator")
            || Build.MODEL.contains("Android SDK built for x86")
            || Build.MANUFACTURER.contains("Genymotion")
            || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
            || "google_sdk" == Build.PRODUCT
            || "android".equals(telephonyManager?.networkOperatorName, ignoreCase = true)
}
