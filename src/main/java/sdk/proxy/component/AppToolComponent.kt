/*
 * Answers device, app and locale queries for AppToolProtocol by reading the component's context
 * through Android system services, the package manager and Build. The package, telephony and
 * network queries look up fresh values on every call, and several of them catch exceptions, print
 * the stack trace and fall back to an empty string. The only state is the two optional tool
 * references, which uniqueId uses to persist a generated id across calls. Private helpers format
 * MAC bytes for mac and sort mobile network types into generations for curNetworkType.
 */
package sdk.proxy.component

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.LocaleList
import android.os.Process
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.WindowManager
import android.widget.Toast
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.internal.Debugger
import java.io.PrintWriter
import java.io.StringWriter
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Enumeration
import java.util.Locale
import java.util.UUID
import sdk.proxy.protocol.AppToolProtocol
import sdk.proxy.protocol.SPToolProtocol
import sdk.proxy.protocol.StringToolProtocol
import sdk.proxy.util.isSimulator

/**
 * Exceptions are caught broadly so that a missing permission, service or package gives a default
 * value rather than a crash.
 */
@Suppress("TooManyFunctions", "TooGenericExceptionCaught")
class AppToolComponent : ServiceComponent(), AppToolProtocol {

    //protocol
    var spTool: SPToolProtocol? = null
    /**
     * Both tools are nullable and only uniqueId reads them; when spTool is null, nothing is read
     * or saved, and when stringTool is null, none of the emptiness checks run.
     */
    var stringTool: StringToolProtocol? = null

    /**
     * Looks up this package's PackageInfo on each read, with no exception handling, so a lookup
     * failure reaches the caller.
     */
    override val appVersionName: String
        get() {
            val packageName = context.packageName
            return context.packageManager.getPackageInfo(packageName, 0).versionName
        }

    /**
     * Turns the integer versionCode into text, so 57 becomes "57"; the lookup is uncaught, as in
     * appVersionName.
     */
    override val appVersionCode: String
        get() {
            val packageName = context.packageName
            return context.packageManager.getPackageInfo(packageName, 0).versionCode.toString()
        }

    override val targetSdkVersion: Int
        get(){
            return context.applicationInfo.targetSdkVersion
        }

    override fun getMetaData(key: String): String {
        val pm: PackageManager = context.packageManager
        // 128 is PackageManager.GET_META_DATA; without it metaData is null and the lookup
        // gives "".
        val applicationInfo: ApplicationInfo = pm.getApplicationInfo(context.packageName, 128)
        // Meta-data values that aren't strings are turned into text, so an integer entry 5 gives
        // "5"; a missing key gives "".
        return applicationInfo.metaData?.get(key)?.toString() ?: ""
    }

    override val isEmulator: Boolean get() {
        return isSimulator(context)
    }

    /**
     * Scans the running processes for the entry whose pid equals this process's pid; no match or a
     * thrown lookup gives "".
     */
    override fun getCurProcessName(): String {
        try {
            val pid = Process.myPid()
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            for (info in manager.runningAppProcesses) {
                if (info.pid == pid) {
                    return info.processName
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    override val number: String
        get() {
            try {
                val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                return tm.line1Number
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }

    override val deviceImei: String
        get() {
            try {
                val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // A device with no phone radio gets the secure ANDROID_ID instead; otherwise
                // deviceId is read, and if that throws, the catch returns "".
                return if (tm.phoneType == TelephonyManager.PHONE_TYPE_NONE) {
                    // 无通信网络
                    Settings.Secure.getString(
                        context.contentResolver,
                        Settings.Secure.ANDROID_ID
                    )
                } else {
                    // 需要动态权限
                    tm.deviceId
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }

    override val model: String
        get() {
            var targetModel = ""
            try {
                val model = Build.MODEL
                // The regex removes every run of whitespace, so "Pixel 7 Pro" becomes "Pixel7Pro".
                targetModel = model.trim().replace("\\s*".toRegex(), "")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return targetModel
        }

    override val curNetworkType: String
        get() {
            var curType = ""
            /**
             * 获取连接管理者
             */
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
            // Only a connected active network is classified: Wi-Fi gives "WIFI" and mobile defers
            // to getNetworkTpye, while any other type, or no network, leaves "".
            if (networkInfo != null && networkInfo.isConnected) {
                //1.wifi
                if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                    curType = "WIFI"
                    //2.移动网络
                } else if (networkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                    curType = getNetworkTpye()
                }
            }
            return curType
        }

    override val mac: String
        get() {
            return try {
                // From API 23 the MAC is read from the wlan0 network interface; older versions
                // read it from the Wi-Fi connection info.
                if (Build.VERSION.SDK_INT >= 23) {
                    getMacAPI23()
                } else {
                    val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                    val info = wifi.connectionInfo
                    info.macAddress
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }

    override val systemLanguage: String
        get() {
            // The language code comes from the default Locale, such as "en"; systemArea reads the
            // country, such as "US", from the same Locale, and it may be empty.
            return Locale.getDefault().language
        }

    override val systemArea: String
        get() {
            return Locale.getDefault().country
        }

    override val systemLanguageWithArea: String
        get() {
            // From API 24 the first entry of the default locale list is used instead of
            // Locale.getDefault().
            val locale: Locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList.getDefault()[0]
            } else {
                Locale.getDefault()
            }
            val info = "Language" + "|" + locale.language + "|" +
                    "DisplayLanguage" + "|" + locale.displayLanguage
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Debugger.info("AppUtil|getSystemLanguageWithArea>=24|$info")
            } else {
                Debugger.info("AppUtil|getSystemLanguageWithArea<24|$info")
            }
            // Joins language and country with a hyphen, so "en" and "US" give "en-US", while an
            // empty country gives "en-".
            val result = locale.language + "-" + locale.country
            Debugger.info("AppUtil|getSystemLanguageWithArea|$result")
            return result
        }

    override val uniqueId: String
        get() {
            // The saved id is read first so that repeated calls return the same value; a new UUID
            // is made only when nothing is saved.
            var uniqueId: String = spTool?.getString("sdk_phone_uniqueId") ?: ""
            if (stringTool?.isEmpty(uniqueId) == true) {
                uniqueId = UUID.randomUUID().toString()
            }
            if (stringTool?.isEmpty(uniqueId) == true) {
                uniqueId = Settings.Secure.getString(
                    context.contentResolver,
                    Settings.Secure.ANDROID_ID
                )
            }
            if (stringTool?.isEmpty(uniqueId) == true) {
                uniqueId = System.currentTimeMillis().toString()
            }
            // The id is written back on every read, so the first call saves the UUID it made and
            // later calls keep returning it.
            spTool?.setString("sdk_phone_uniqueId", uniqueId)
            return uniqueId
        }

    override val systemVersion: String
        get() = Build.VERSION.RELEASE

    override fun openHardwareAccelerated(activity: Activity) {
        Debugger.info("current sdk int : ${Build.VERSION.SDK_INT}")
        // Below API 28 the method only logs and leaves the window flags unchanged.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Debugger.info("current open hardwareAccelerated")
            activity.window.setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            )
        }
    }

    override val appName: String
        get() {
            try {
                val packageManager: PackageManager = context.packageManager
                val packageInfo: PackageInfo? = packageManager.getPackageInfo(context.packageName, 0)
                // Resolves the label's resource id through the app resources; a label with no
                // resource id, or a failed package lookup, ends in the catch and returns "".
                val labelRes = packageInfo!!.applicationInfo.labelRes
                return context.resources.getString(labelRes)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }

    override fun toast(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    override fun toastError() {
        Toast.makeText(context,"function error" , Toast.LENGTH_SHORT).show()
    }

    override fun getStackTrace(throwable: Throwable): String {
        val result: String
        val writer = StringWriter()
        val printWriter = PrintWriter(writer)
        // The trace is captured into the string before the finally block closes the PrintWriter,
        // which is closed even if printing throws.
        try {
            throwable.printStackTrace(printWriter)
            result = writer.toString()
        } finally {
            printWriter.close()
        }
        return result
    }

    override val simOperator: String
        get() {
            return try {
                val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                val simOperator = manager.simOperator
                // The operator code is the MCC followed by the MNC, such as "46001"; any failure
                // returns "".
                Debugger.info("current simOperator : $simOperator")
                simOperator
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }

    override val simOperatorName: String
        get() {
            var operatorName = ""
            try {
                val simOperator = simOperator
                // Matches the start of the operator code against three groups of codes, each
                // mapped to a carrier name; any other code, including the "" fallback, gives "".
                if (simOperator.startsWith("46000")
                    || simOperator.startsWith("46002")
                    || simOperator.startsWith("46007")) {
                    // 中国移动
                    operatorName = "中国移动"
                } else if (simOperator.startsWith("46001")
                    || simOperator.startsWith("46006")) {
                    // 中国联通
                    operatorName = "中国联通"
                } else if (simOperator.startsWith("46003")
                    || simOperator.startsWith("46005")
                    || simOperator.startsWith("46011")) {
                    // 中国电信
                    operatorName = "中国电信"
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return operatorName
        }

    override fun isServiceRunning(serviceName: String): Boolean {
        val localActivityManager: ActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Checks at most 200 running services, and a match needs the exact fully qualified class
        // name.
        val localList: List<ActivityManager.RunningServiceInfo> = localActivityManager.getRunningServices(200)
        if (localList.isEmpty()) {
            return false
        }
        for (i in localList.indices) {
            val component = localList[i].service
            if (serviceName == component.className) {
                return true
            }
        }
        return false
    }

    override val currentAppPackageName: String
        get() {
            return try {
                val packageManager: PackageManager = context.packageManager
                val packageInfo: PackageInfo? = packageManager.getPackageInfo(context.packageName, 0)
                // Reads the package name back from PackageInfo, so a failed lookup returns ""
                // through the catch.
                packageInfo!!.packageName
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }

    /**
     * 获取mac地址
     */
    private fun getMacAPI23(): String {

        // List all network interfaces.
        var interfaces: Enumeration<NetworkInterface>? = null
        try {
            interfaces = NetworkInterface.getNetworkInterfaces()
        } catch (e: SocketException) {
            e.printStackTrace()
        }
        // A null enumeration from a failed lookup ends the loop at once and returns ""; only the
        // interface named wlan0 with a non-empty hardware address is accepted.
        while (interfaces?.hasMoreElements() == true) {
            val face = interfaces.nextElement()
            try {
                val bytes = bytesToString(face.hardwareAddress)
                if (!TextUtils.isEmpty(bytes)
                    && "wlan0" == face.name
                ) {
                    return bytes
                }
            } catch (e: SocketException) {
                e.printStackTrace()
            }
        }
        return ""
    }

    private fun bytesToString(bytes: ByteArray?): String {
        if (null == bytes || bytes.isEmpty()) {
            return ""
        }
        val buffer = StringBuilder()
        for (b in bytes) {
            // Each byte becomes two uppercase hex digits and a colon, and the last colon is then
            // removed, so the bytes 0x02, 0x1A and 0xFF give "02:1A:FF".
            buffer.append(String.format("%02X:", b))
        }
        if (buffer.isNotEmpty()) {
            buffer.deleteCharAt(buffer.length - 1)
        }
        return buffer.toString()
    }

    /**
     * 网络类型
     */
    private fun getNetworkTpye(): String {
        var netType = ""
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Maps the telephony network type to "2G", "3G" or "4G"; any type not listed leaves "".
        when (manager.networkType) {
            TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_EDGE,
            TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_GPRS -> netType = "2G"
            TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0,
            TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSUPA,
            TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP -> netType = "3G"
            TelephonyManager.NETWORK_TYPE_LTE -> netType = "4G"
        }
        return netType
    }


}
