/*
 * Declares assorted app helpers: permission settings, class checks, dp-to-pixel conversion, proxy
 * info by key, fast-click and first-run checks, array concatenation, emulator checks, OBB path,
 * toasts, exiting, and hiding the bottom UI menu.
 */
package sdk.proxy.protocol

import android.app.Activity

interface ProjectToolProtocol {
    fun openPermissionSettingActivity(activity: Activity)

    fun isClassFounded(className: String): Boolean

    fun dip2px(dpValue: Float): Int

    fun getProxyInfoByKey(key: String): String?

    val isFastClick: Boolean

    fun <T> concat(first: Array<T>?, second: Array<T>?): Array<T?>?

    fun isEmulator(): Boolean

    fun getObbPath(): String?

    fun exitGame()

    fun saveProxyInfo(key: String, value: String)

    fun isFristEnterGame(): Boolean

    fun showToast(msg: String?)

    fun isFirstRun(): Boolean
    fun hideBottomUIMenu(activity: Activity, bIsJustHide: Boolean)

    fun isExec(): Boolean
}
