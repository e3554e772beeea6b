/*
 * Runs an app update flow for JavaScript. JS reads the stored uuid and version code as constants,
 * then calls startUpdate, which shows a non-cancelable dialog. Its buttons either download and
 * verify an APK or open the update URL in a browser. Skippable update types are shown at most once
 * per calendar day, and each path that lets the user carry on emits dratetorYcForceUpdate back to
 * JavaScript. Failures are reported through CollectionHelper.
 */
package com.dratetor.react.module

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.obbedex.ft_tipsdialog.FTDialog
import com.obbedex.ft_tipsdialog.FTDialogUtil
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.helper.CollectionHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.process.inject
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import java.io.File
import java.io.FileInputStream
import java.util.Calendar
import java.util.HashMap
import org.apache.commons.codec.digest.DigestUtils
import sdk.proxy.protocol.AppToolProtocol
import sdk.proxy.protocol.DownloadToolProtocol
import sdk.proxy.protocol.SPToolProtocol

class ForceUpdateModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    companion object {
        private const val UPDATE_TIPS_KEY = "update_tips"
    }

    /**
     * The three tool fields start null and are used only through safe calls, so a tool that inject
     * leaves unset makes its feature do nothing rather than throw.
     */
    private var spTool: SPToolProtocol? = null

    private var downloadTool: DownloadToolProtocol? = null

    private var appTool: AppToolProtocol? = null

    init {
        inject(this)
    }

    /**
     * Channels listed here get an image title in the update dialog instead of the text title.
     */
    internal val HWY_CHANNELS =  listOf("ftty", "hwy_androidc", "hwy_android", "hwy")

    override fun getName(): String {
        return "ForceUpdateModule"
    }

    /**
     * Missing tools or stored values become empty strings, so both keys are always present for
     * JavaScript.
     */
    override fun getConstants(): Map<String, Any>? {
        val constants: MutableMap<String, Any> = HashMap()
        constants["uuid"] = spTool?.getString("yc_proxy_uuid") ?: ""
        constants["gameVersionCode"] = appTool?.getAppVersionCode() ?: ""
        return constants
    }

    @ReactMethod
    fun setUuid(uuid: String) {
        spTool?.setString("yc_proxy_uuid", uuid)
    }

    @ReactMethod
    fun startUpdate(isForce: String, downloadUrl: String, fileMd5: String, messageInfo: String) {
        // Types "2" and "4" are the skippable ones, and the && short-circuit means only they read
        // and update the once-per-day record. Example: a type "4" call on a day the dialog was
        // already shown emits success at once and shows nothing.
        currentActivity?.let { activity ->
            if (("4" == isForce || "2" == isForce) && isTipsOfThisDay(activity)) {
                updateSuccess()
                return@let
            }
            activity.runOnUiThread {
                // 升级类型1\2\3\4
                Debugger.debug("APK下载强制更新URL：$downloadUrl")
                // A non-empty positiveText marks a skippable update: it adds the second button and
                // makes the negative button also close the dialog and report success.
                var positiveText = ""
                if ("2" == isForce || "4" == isForce) {
                    positiveText = getString("yc_update_button2")
                }
                val negativeText = getString("yc_update_button1")
                val builder = FTDialog.Builder(activity)
                // Declared before the listeners so they can capture it; it is assigned at create
                // below, before any click can happen.
                var dialog: FTDialog? = null

                if (HWY_CHANNELS.contains(ProxyPool.getInstance().projectInfo.channel)) {
                    val res = activity.resources
                    val titleId = ToolHelper.reflectTool()?.getDrawableId("yc_update_title_icon") ?: 0
                    builder.setImageTitle(res.getDrawable(titleId))
                } else {
                    builder.setTitle(getString("yc_update_title"))
                }
                // Types "1" and "2" download the APK, while "3" and "4" open the URL. For "1" and
                // "3" this code never dismisses the dialog, so the user stays on it.
                builder.setMessage(messageInfo)
                    .setNegativeButton(negativeText) { _: DialogInterface?, _: Int ->
                        if ("1" == isForce || "2" == isForce) {
                            downApk(downloadUrl, fileMd5)
                        } else if ("3" == isForce || "4" == isForce) {
                            goWeb(downloadUrl)
                        } else {
                            Debugger.info("未知强更类型")
                        }
                        if (!TextUtils.isEmpty(positiveText)) {
                            dialog?.dismiss()
                            FTDialogUtil.getInstance().isShow = false
                            updateSuccess()
                        }
                    }
                if (!TextUtils.isEmpty(positiveText)) {
                    builder.setPositiveButton(positiveText) { _: DialogInterface?, _: Int ->
                        dialog?.dismiss()
                        FTDialogUtil.getInstance().isShow = false
                        updateSuccess()
                    }
                }
                dialog = builder.create()
                dialog.setCancelable(false)
                dialog.setContent(messageInfo)
                dialog.show()
            }
        }

    }

    /**
     * The promise is resolved with "retry" only from the single button, and the dialog cannot be
     * cancelled, so JavaScript waits until that button is pressed.
     */
    @ReactMethod
    fun showRetryDialog(promise: Promise) {
        currentActivity?.let { activity ->
            activity.runOnUiThread {
                val builder = AlertDialog.Builder(ProxyPool.getInstance().context)
                    .setMessage(getString("yc_update_error_desc"))
                builder.setCancelable(false)
                builder.setNegativeButton(getString("yc_update_error_button1")) { _: DialogInterface?, _: Int -> promise.resolve("retry") }
                builder.show()
            }
        }
    }

    /**
     * Forwards a network failure seen in JavaScript to CollectionHelper with the fixed ask type
     * "124".
     */
    @ReactMethod
    fun collectError(url: String, code: String, error: String) {
        val info = CollectInfo().apply {
            this.errorCode = code
            this.askType = "124"
            this.url = url
            this.errorInfo = error
        }
        CollectionHelper.networkError(info)
    }

    /**
     * Looks up the React helper component by its class's canonical name. If it is missing, or its
     * manager is not a ReactInstanceManager, no event is sent.
     */
    private fun updateSuccess() {
        ((ComponentPool.getInstance().getComponent(ReactHelperProtocol::class.java.canonicalName ?: "") as? ReactHelperProtocol)
                ?.reactInstanceManager as? ReactInstanceManager)?.let {
            RnHelper.emitEvent(it, "dratetorYcForceUpdate", "")
        }
    }

    private fun goWeb(forceUpdateUrl: String) {
        val uri = Uri.parse(forceUpdateUrl)
        val webIntent = Intent(Intent.ACTION_VIEW, uri)
        currentActivity?.startActivity(Intent.createChooser(webIntent, getString("yc_update_opentype")))
    }

    private fun downApk(forceUpdateUrl: String, fileMd5: String) {
        downloadTool?.let {
            it.downloadApk(forceUpdateUrl, object : DownloadToolProtocol.LoadFileListener {
                override fun loadComplete(filePath: String) {
                    // An empty expected MD5 skips verification and installs directly.
                    if (fileMd5.isEmpty()) {
                        Debugger.debug("接口返回MD5为空")
                        downloadTool?.installApk(filePath)
                    } else {
                        val file = File(filePath)
                        val inputStream = FileInputStream(file)
                        // use closes the stream even when hashing fails. A failure yields an empty
                        // hash, which the next branch treats as unverifiable and installs anyway.
                        val md5 = inputStream.use { input ->
                            try {
                                DigestUtils.md5Hex(input)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                ""
                            }
                        }
                        if (md5.isEmpty()) {
                            Debugger.debug("获取下载文件MD5异常")
                            downloadTool?.installApk(filePath)
                        } else {
                            if (md5 == fileMd5) {
                                downloadTool?.installApk(filePath)
                            } else {
                                val collectInfo = CollectInfo()
                                collectInfo.askType = "128"
                                CollectionHelper.networkError(collectInfo)
                            }
                        }
                    }
                }

                // Download failures are only shown as a toast; JavaScript is not notified.
                override fun loadError(err: String) {
                    appTool?.toast(err)
                }
            })
        }
    }

    private fun getString(key: String) : String {
        return ProxyPool.getInstance().getString(key)
    }

    /**
     * Returns true only if today's day-of-year is already stored; otherwise it stores today and
     * returns false. Example: stored 45 and today 45 gives true, while today 46 stores 46 and
     * gives false. The default of -1 never matches, so the first call on a fresh install returns
     * false.
     */
    private fun isTipsOfThisDay(context: Context): Boolean {
        val currentDay = Calendar.getInstance()[Calendar.DAY_OF_YEAR]
        val preferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        val tipOnDay = preferences.getInt(UPDATE_TIPS_KEY, -1)
        return if (tipOnDay != currentDay) {
            with(preferences.edit()) {
                putInt(UPDATE_TIPS_KEY, currentDay)
                apply()
            }
            return false
        } else {
            true
        }
    }

}
