/*
 * Reports three environment checks through CheckToolProtocol: root, Xposed presence and
 * debuggability. The root check combines the ro.secure system property, read by reflection on
 * SystemProperties, with a scan of fixed su paths. The Xposed check inspects the current call
 * stack, and the debug check reads the application flags and the debugger connection. The root and
 * Xposed checks return false when their lookups throw.
 */
package sdk.proxy.component

import android.content.pm.ApplicationInfo
import android.os.Debug

import com.dratetor.router.component.ServiceComponent

import java.io.File

import sdk.proxy.protocol.CheckToolProtocol

class CheckToolComponent : ServiceComponent(), CheckToolProtocol {
    private val XPOSED_BRIDGE: String = "de.robv.android.xposed.XposedBridge"
    private val PATHS: Array<String> = arrayOf("/sbin/su",
        "/system/bin/su", "/system/xbin/su",
        "/data/local/xbin/su",
        "/data/local/bin/su",
        "/system/sd/xbin/su",
        "/system/bin/failsafe/su",
        "/data/local/su")

    override fun checkIsRoot(): Boolean {
        var rooted = false
        try {
            // ro.secure equal to "0" counts as rooted on its own and skips the su scan; otherwise
            // any existing su path is enough.
            rooted = getroSecureProp() == 0 || isSuExist()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return rooted
    }

    override fun checkIsXposedExist(): Boolean {
        try {
            // The exception is thrown only to capture the current call stack; if any frame's class
            // name contains the XposedBridge name, Xposed is taken as present.
            throw Exception("gg")
        } catch (e: Exception) {
            try {
                for (stackElement in e.stackTrace) {
                    val className = stackElement.className
                    if (className.contains(XPOSED_BRIDGE)) {
                        return true
                    }
                }
            } catch (e1: Exception) {

            }
        }
        return false
    }

    override fun checkIsDebug(): Boolean {
        // Either the FLAG_DEBUGGABLE bit in the application flags or an attached debugger is
        // enough to return true.
        return context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0 || Debug.isDebuggerConnected()
    }


    private fun getroSecureProp(): Int {
        val roSecureObj = getProperty("ro.secure")
        // A missing property and any value other than "0" both give 1, so only an explicit "0"
        // reports 0.
        if (roSecureObj == null) {
            return 1
        } else {
            if ("0" == roSecureObj) {
                return 0
            } else {
                return 1
            }
        }
    }

    private fun getProperty(propName: String): String? {
        var result: String? = null
        try {
            // SystemProperties is not public API, so it is reached by reflection; any failure is
            // printed and gives null.
            val spClz = Class.forName("android.os.SystemProperties")
            val method = spClz.getMethod("get", String::class.java)
            var value = method.invoke(null, propName)
            if (value != null)
                result = value.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    private fun isSuExist(): Boolean {
        // The scan stops at the first path that exists.
        for (path in PATHS) {
            val file = File(path)
            if (file.exists()) {
                return true
            }
        }
        return false
    }
}
