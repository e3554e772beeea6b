/*
 * Decides whether this launch is the first for the current app version code by comparing it with
 * the version saved in private shared preferences, and saves the current code whenever the two
 * differ.
 */
package sdk.proxy.component

import android.content.Context
import com.dratetor.router.helper.ToolHelper

private const val SP_FILE = "af_sdk_install_sp"
private const val SP_KEY = "af_install"

/**
 * @description 判断是否是当前游戏版本第一次启动游戏
 */
fun isSdkInstall(context: Context): Boolean {
    val sp = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE)
    val currentVersion: String = ToolHelper.appTool()?.appVersionCode ?: ""
    val recordVersion: String? = sp.getString(SP_KEY, "")
    // A missing or empty saved value never counts as a match, so that case returns true and writes
    // the current code.
    if (!recordVersion.isNullOrEmpty() && currentVersion == recordVersion) {
        // 相等时说明不是第一次启动游戏，
        return false
    } else {
        // 如果不等于就记录下当前游戏版本号
        val editor = sp.edit()
        editor.putString(SP_KEY, currentVersion)
        editor.apply()
    }
    return true
}

fun paramsIsValid(value: String): Boolean {
    return false
}
