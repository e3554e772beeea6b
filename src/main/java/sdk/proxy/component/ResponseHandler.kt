/*
 * Shows an update dialog and carries out the chosen update, either by downloading and installing
 * an APK or by opening a URL in a browser chooser. The isForceUpdate code picks both the dialog's
 * buttons and the action: startUpdate builds the dialog on the UI thread, and its negative button
 * sends the URL to downApk or goWeb. downApk checks the downloaded file's MD5 against the expected
 * value before installing it. Only the "tips" codes add a second button, and only they dismiss the
 * dialog and call the listener's onSuccess.
 */
package sdk.proxy.component

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.obbedex.ft_tipsdialog.FTDialog
import com.obbedex.ft_tipsdialog.FTDialogUtil
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.listener.CheckUpdateListener
import com.dratetor.router.pool.ProxyPool
import java.io.FileInputStream
import org.apache.commons.codec.digest.DigestUtils
import sdk.proxy.protocol.DownloadToolProtocol

/**
 * Channel values that get an image title from the drawable "yc_update_title_icon" instead of the
 * text title "yc_update_title".
 */
private val HWY_CHANNELS = listOf<String>(
        "ftty",
        "hwy_androidc",
        "hwy_android",
        "hwy"
)

/**
 * Update-type codes compared against isForceUpdate: 1 and 2 download an APK, 3 and 4 open a web
 * page. 2 and 4 also let the user skip.
 */
private const val DOWN_APK_FORCE = "1"
const val DOWN_APK_TIPS = "2"
private const val DOWN_WEB_FORCE = "3"
const val DOWN_WEB_TIPS = "4"
const val DOWN_NO_NEEDED = "0"

fun startUpdate(activity: Activity,
                isForceUpdate: String,
                forceUpdateUrl: String,
                updateMsg: String,
                fileMd5: String,
                updateListener: CheckUpdateListener) {
    // Everything runs inside runOnUiThread, so callers may invoke startUpdate from a background
    // thread.
    activity.runOnUiThread {
        Debugger.info("APK下载强制更新URL：$forceUpdateUrl")
        // titleC is non-empty only for the tips codes. Example: "2" gives the "yc_update_button2"
        // text and two buttons, while "1" gives "" and one button.
        val titleC: String = when (isForceUpdate) {
            DOWN_APK_TIPS -> ProxyPool.getInstance().getString("yc_update_button2")
            DOWN_WEB_TIPS -> ProxyPool.getInstance().getString("yc_update_button2")
            else -> ""
        }
        val titleR = ProxyPool.getInstance().getString("yc_update_button1")
        // Declared before the builder so the click lambdas capture the variable, which only holds
        // the dialog once create() runs below.
        var dialog: FTDialog? = null
        val builder = FTDialog.Builder(activity)
        if (HWY_CHANNELS.contains(ProxyPool.getInstance().projectInfo.channel)) {
            // If reflectTool() is null, resource id 0 is passed to getDrawable.
            builder.setImageTitle(activity.resources.getDrawable(ToolHelper.reflectTool()?.getDrawableId("yc_update_title_icon") ?: 0))
        } else {
            builder.setTitle(ProxyPool.getInstance().getString("yc_update_title"))
        }
        builder.setMessage(updateMsg)
                .setNegativeButton(titleR) { _, _ ->
                    when (isForceUpdate) {
                        DOWN_APK_FORCE -> downApk(forceUpdateUrl, fileMd5)
                        DOWN_APK_TIPS -> downApk(forceUpdateUrl, fileMd5)
                        // For codes 3 and 4 the URL goes to goWeb instead of the downloader.
                        DOWN_WEB_FORCE -> goWeb(forceUpdateUrl)
                        DOWN_WEB_TIPS -> goWeb(forceUpdateUrl)
                        else -> {
                            Debugger.info("未知强更类型")
                        }
                    }
                    // For force codes titleC is empty, so the dialog stays open after the download
                    // or web action starts and onSuccess is not called.
                    if (!TextUtils.isEmpty(titleC)) {
                        dialog?.dismiss()
                        FTDialogUtil.getInstance().setShow(false)
                        updateListener.onSuccess()
                    }
                }
        if (!TextUtils.isEmpty(titleC)) {
            builder.setPositiveButton(titleC) { _, _ ->
                dialog?.dismiss()
                FTDialogUtil.getInstance().setShow(false)
                updateListener.onSuccess()
            }
        }
        dialog = builder.create()
        // Not cancelable, so Back or an outside tap cannot close the dialog, and the buttons are
        // the only way out.
        dialog.setCancelable(false)
        dialog.setContent(updateMsg)
        dialog.show()
    }
}


private fun goWeb(forceUpdateUrl: String) {
    val uri = Uri.parse(forceUpdateUrl)
    val intent = Intent(Intent.ACTION_VIEW, uri)
    ProxyPool.getInstance().context.startActivity(
            Intent.createChooser(intent, ProxyPool.getInstance().getString("yc_update_opentype"))
    )
}

private fun downApk(forceUpdateUrl: String, fileMd5: String) {
    ToolHelper.downloadTool()?.downloadApk(forceUpdateUrl, object : DownloadToolProtocol.LoadFileListener {
        override fun loadComplete(filePath: String) {
            // An empty expected checksum skips verification and installs directly.
            if (fileMd5.isEmpty()) {
                Debugger.debug("接口返回MD5为空")
                ToolHelper.downloadTool()?.installApk(filePath)
                return
            }
            // use closes the stream, and the catch turns a hashing failure into "", which the next
            // check treats as "install anyway".
            var lmd5 = FileInputStream(filePath).use {
                try {
                    DigestUtils.md5Hex(it)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
            }
            if (lmd5.isEmpty()) {
                Debugger.debug("获取下载文件MD5异常")
                ToolHelper.downloadTool()?.installApk(filePath)
                return
            }
            // Install only when the downloaded file matches the expected checksum
            if (lmd5.equals(fileMd5)) ToolHelper.downloadTool()?.installApk(filePath)
        }

        override fun loadError(errorMsg: String) {
        }
    })
}

private fun updateError() {}
