package sdk.proxy.component

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.Toast

import com.dratetor.router.component.ServiceComponent

import java.io.File

import sdk.proxy.protocol.AppToolProtocol
import sdk.proxy.protocol.FileToolProtocol
import sdk.proxy.protocol.ProjectToolProtocol
import sdk.proxy.protocol.SPToolProtocol
import sdk.proxy.protocol.StringToolProtocol
import sdk.proxy.util.isSimulator

/**
 * Project-level helpers: the permission settings page, stored proxy info, screen and toast helpers,
 * and the app's run state (first run, first game entry, main process).
 */
class ProjectToolComponent : ServiceComponent(), ProjectToolProtocol {

    companion object {
        private const val FAST_CLICK_INTERVAL = 1000L
        private const val KEY_FIRST_RUN = "sdk_proxy_first_run"
        private const val KEY_FIRST_ENTER_GAME = "sdk_proxy_first_enter_game"
    }

    //protocol
    var appTool: AppToolProtocol? = null
    var spTool: SPToolProtocol? = null
    var stringTool: StringToolProtocol? = null
    var fileTool: FileToolProtocol? = null

    /**
     * Starts at 0, so the first call is not a fast click.
     */
    private var lastClickTime = 0L

    /**
     * Worked out once per process: every call in the first run of the app gives true.
     */
    private val firstRun: Boolean by lazy { checkAndMark(KEY_FIRST_RUN) }

    /**
     * Like firstRun: worked out once per process, on first use.
     */
    private val firstEnterGame: Boolean by lazy { checkAndMark(KEY_FIRST_ENTER_GAME) }

    override fun openPermissionSettingActivity(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", activity.packageName, null)
        activity.startActivity(intent)
    }

    override fun isClassFounded(className: String): Boolean {
        return try {
            Class.forName(className)
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }

    override fun dip2px(dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 rounds to the nearest pixel. Example: 10 dp at density 2.75 is 27.5, which
        // becomes 28.
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * Values are kept in the SP tool, so they outlive the process; null when nothing is stored.
     */
    override fun getProxyInfoByKey(key: String): String? {
        // An empty stored string also gives null, as does a missing SP tool.
        return spTool?.getString(key)?.takeIf { it.isNotEmpty() }
    }

    override fun saveProxyInfo(key: String, value: String) {
        spTool?.setString(key, value)
    }

    /**
     * True when the previous click came less than a second ago; every call counts as a click.
     */
    override val isFastClick: Boolean
        get() {
            val now = System.currentTimeMillis()
            // Strictly less than the interval. Clicks at 0 and 800 ms make the second fast; at 0
            // and 1000 ms it is not. Each call restarts the interval, fast or not.
            val isFast = now - lastClickTime < FAST_CLICK_INTERVAL
            lastClickTime = now
            return isFast
        }

    /**
     * Both arrays in order; a null array adds nothing, and two nulls give null.
     */
    override fun <T> concat(first: Array<T>?, second: Array<T>?): Array<T?>? {
        // Copies the array, so the result never shares storage with an input.
        if (first == null) return second?.copyOf(second.size)
        if (second == null) return first.copyOf(first.size)
        // The copy is padded with nulls up to the combined size; arraycopy then fills the tail
        // from second.
        val result = first.copyOf(first.size + second.size)
        System.arraycopy(second, 0, result, first.size, second.size)
        return result
    }

    override fun isEmulator(): Boolean {
        return isSimulator(context)
    }

    /**
     * The main expansion file, obbDir/main.<versionCode>.<packageName>.obb; null when it is not
     * there.
     */
    override fun getObbPath(): String? {
        // Null when no app tool is attached.
        val versionCode = appTool?.appVersionCode ?: return null
        val obbFile = File(context.obbDir, "main.$versionCode.${context.packageName}.obb")
        return if (obbFile.exists()) obbFile.absolutePath else null
    }

    /**
     * Ends the game: finishes the current activity and kills the process.
     */
    override fun exitGame() {
        // The activity may be null; the process is killed either way.
        activity?.finish()
        Process.killProcess(Process.myPid())
    }

    override fun isFristEnterGame(): Boolean {
        return firstEnterGame
    }

    /**
     * A null message shows nothing.
     */
    override fun showToast(msg: String?) {
        if (msg == null) return
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    override fun isFirstRun(): Boolean {
        return firstRun
    }

    /**
     * Just hiding drops the navigation bar only; otherwise the status bar is hidden too, in sticky
     * immersive mode. Runs on the UI thread.
     */
    override fun hideBottomUIMenu(activity: Activity, bIsJustHide: Boolean) {
        activity.runOnUiThread {
            activity.window.decorView.systemUiVisibility = if (bIsJustHide) {
                // Without an immersive flag, Android brings the navigation bar back on the next
                // touch.
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            } else {
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN
            }
        }
    }

    /**
     * True in the app's main process, whose name is the package name.
     */
    override fun isExec(): Boolean {
        // False when no app tool is attached, since null never equals the package name.
        return appTool?.getCurProcessName() == context.packageName
    }

    /**
     * True when the key has no stored value yet; the key is marked afterwards.
     */
    private fun checkAndMark(key: String): Boolean {
        // Counts as first when no string tool is attached. The key is marked every time, but the
        // lazy callers run this once per process. Without an SP tool nothing is stored.
        val isFirst = stringTool?.isEmpty(spTool?.getString(key)) ?: true
        spTool?.setString(key, "1")
        return isFirst
    }
}
