/*
 * Bridges expansion-file (OBB) downloads to the game. checkObb hands the current activity and a
 * listener to the shared ObbDownloadHelper singleton. Each listener callback turns a download
 * event into a DownloadInfo, and callGame sends that both as a doCheckObb event and as a call into
 * an engine-side class. The key set through setPublicKey gates the flow: without it, checkObb does
 * nothing and the path and crc getters return empty strings. The helper is initialized in
 * initApplication, connected on resume and disconnected on stop, and failed downloads are also
 * reported to a collection component.
 */
package sdk.proxy.component

import com.alibaba.fastjson.JSONObject

import com.jalvivel.foundation.bean.AppInfoData
import com.google.android.vending.expansion.downloader.DownloadProgressInfo
import com.google.android.vending.expansion.downloader.Helpers
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.protocol.function.ObbProtocol
import com.dratetor.router.utils.Params

import sdk.proxy.component.helper.ObbDownloadHelper
import sdk.proxy.protocol.GameProxyToolProtocol

class ObbDownloaderComponent : ExtendServiceComponent(), ObbProtocol {

    /**
     * Empty until setPublicKey is called; while empty, checkObb is blocked and ObbPath,
     * ObbPatchPath and crcValue return empty strings, but publicKey() substitutes
     * AppInfoData.getGooglePayKey().
     */
    private var publicKey: String = ""

    override fun initApplication(params: Params) {
        super.initApplication(params)
        // Must run before checkObb, connect or the path getters, since they all go through the
        // same helper instance set up here with the application context.
        ObbDownloadHelper.getInstance().init(context)
    }

    override fun checkObb() {
        // setPublicKey with a non-empty key must come first; otherwise only a log line is written
        // and no download starts.
        if (publicKey.isEmpty()) {
            Debugger.info("public key is empty")
            return
        }
        // activity!! throws if no activity is attached yet, so this must be called once an
        // activity exists; events then arrive through mListener.
        ObbDownloadHelper.getInstance().downloadExpansionFiles(
            activity!!,
            mListener
        )
    }

    override fun setPublicKey(publicKey: String) {
        this.publicKey = publicKey
    }

    override fun onResume() {
        super.onResume()
        // Pairs with disconnect in onStop, so the helper is connected only between resume and
        // stop.
        ObbDownloadHelper.getInstance().connect()
    }

    override fun onStop() {
        super.onStop()
        ObbDownloadHelper.getInstance().disconnect()
    }

    fun ObbPath(): String {
        // The path is logged even when an empty string is returned below.
        Debugger.info("${context.obbDir.path}/${ObbDownloadHelper.getInstance().expansionMainApkFileName}")
        // Gives obbDir/<main file name> only when a key is set and the helper reports the main
        // file delivered; in every other case the caller gets an empty string.
        return if (publicKey.isNotEmpty() && ObbDownloadHelper.getInstance().expansionMainFileDelivered()) {
            "${context.obbDir.path}/${ObbDownloadHelper.getInstance().expansionMainApkFileName}"
        } else {
            ""
        }
    }

    fun ObbPatchPath(): String {
        Debugger.info("${context.obbDir.path}/${ObbDownloadHelper.getInstance().expansionPatchApkFileName}")
        // Same rule as ObbPath, but checks delivery of the patch file.
        return if (publicKey.isNotEmpty() && ObbDownloadHelper.getInstance().expansionPatchFileDelivered()) {
            "${context.obbDir.path}/${ObbDownloadHelper.getInstance().expansionPatchApkFileName}"
        } else {
            ""
        }
    }

    fun crcValue(): String {
        // Yields "1" whenever a key is set and "" otherwise; no checksum is computed here.
        return if (publicKey.isEmpty()) "" else "1"
    }

    fun obbCount(count: String) {
        // Parses the text as an integer; non-numeric input such as "" throws NumberFormatException
        // to the caller.
        ObbDownloadHelper.getInstance().obbCount = count.toInt()
    }

    fun publicKey(): String {
        // Falls back to AppInfoData.getGooglePayKey() when no key was set; ObbDownloaderService
        // reads the key through this method.
        return if (publicKey.isEmpty()) AppInfoData.getGooglePayKey() else publicKey
    }

    /**
     * Converts helper callbacks into DownloadInfo values for callGame; status "1" marks completion
     * and "0" every other event.
     */
    private val mListener = object : ObbDownloadHelper.ObbDownloadListener {
        override fun onDownloadComplete(type: String) {
            // Sizes and speed are zeroed, while percent and code are both "100"; type comes from
            // the helper.
            callGame(DownloadInfo("0", "0", "0", "100", "1", "100", "", type))
        }

        override fun onDownloadProgress(progress: DownloadProgressInfo) {
            // Sizes and speed are formatted by Helpers.getSpeedString, and percent keeps the text
            // before the first "%s" match, or the whole string if there is none; code is always
            // "50" and type "1".
            callGame(
                DownloadInfo(
                    Helpers.getSpeedString(progress.mOverallTotal.toFloat()),
                    Helpers.getSpeedString(progress.mOverallProgress.toFloat()),
                    Helpers.getSpeedString(progress.mCurrentSpeed),
                    Helpers.getDownloadProgressPercent(progress.mOverallProgress, progress.mOverallTotal).split("%s".toRegex())[0],
                    "0",
                    "50",
                    "",
                    "1"
                )
            )
        }

        override fun onDownloadFailed(state: Int) {
            Debugger.info("obb current failed state : $state")
            // Only the listed states get a formatted resource message; any other state leaves the
            // reason empty.
            val reason = when (state) {
                15 ->
                    String.format(getStringRes("failed_unlicensed"), state)
                16 ->
                    String.format(getStringRes("failed_fetching_url"), state)
                18 ->
                    String.format(getStringRes("failed_cancel"), state)
                19 -> String.format(getStringRes("failed"), state)
                else -> ""
            }
            // Percent carries the negated state and code the raw state, e.g. state 16 gives
            // percent "-16" and code "16".
            callGame(DownloadInfo("0", "0", "0", "-$state", "0", state.toString(), reason, "1"))
            // 记录上报obb下载接口失败
            collect(state.toString())
        }

        override fun onDownloadPaused(state: Int) {
            Debugger.info("obb current paused state : $state")
            val reason = when (state) {
                7 ->
                    String.format(getStringRes("paused_by_request"), state)
                8 ->
                    String.format(getStringRes("paused_wifi_disabled_need_cellular_permission"), state)
                9 ->
                    String.format(getStringRes("paused_need_cellular_permission"), state)
                12 ->
                    String.format(getStringRes("paused_roaming"), state)
                14 ->
                    String.format(getStringRes("paused_sdcard_unavailable"), state)
                else -> ""
            }
            // Paused and resumed events both send percent "-100" with the raw state in code.
            callGame(DownloadInfo("0", "0", "0", "-100", "0", state.toString(), reason, "1"))
        }

        override fun onDownloadResume(state: Int) {
            Debugger.info("obb current resume state : $state")
            // Resume reasons are plain resource strings with no state formatted in; unlisted
            // states give an empty reason.
            val reason = when (state) {
                2 ->
                    getStringRes("fetch_url")
                3 ->
                    getStringRes("connecting")
                4 ->
                    getStringRes("downloading")
                else -> ""
            }
            callGame(DownloadInfo("0", "0", "0", "-100", "0", state.toString(), reason, "1"))
        }
    }

    /**
     * Holds one event's values as strings; callGame puts every field except msg into the inner obj
     * and puts msg on the outer object.
     */
    private class DownloadInfo(
        val totalSize: String,
        val currentSize: String,
        val speed: String,
        val percent: String,
        val status: String,
        val code: String,
        val msg: String,
        val type: String
    )

    private fun callGame(info: DownloadInfo) {
        val json = JSONObject()
        val obj = JSONObject()
        obj["totalSize"] = info.totalSize
        obj["currentSize"] = info.currentSize
        obj["speed"] = info.speed
        obj["percent"] = info.percent
        obj["status"] = info.status
        obj["code"] = info.code
        obj["type"] = info.type

        /**
         * The outer code is always "100"; the event-specific code travels inside obj.
         */
        json["code"] = "100"
        json["msg"] = info.msg
        json["obj"] = obj

        // Unity
        val param = gameProxyTool()?.createEvent("doCheckObb", json)
        /**
         * When gameProxyTool() returns null, the safe calls skip sending. The engine call below
         * gets only totalSize, currentSize, speed, percent and msg, in that order, so status, code
         * and type reach the game only through the event.
         */
        gameProxyTool()?.callUnity(param.toString())

        // Engine Android
        gameProxyTool()?.onProxyToEngine(
            "org.zaltador.publish.BJMPublishOBBHelper",
            "onOBBDownloadProgress",
            arrayOf(String::class, String::class, String::class, String::class, String::class),
            info.totalSize, info.currentSize, info.speed, info.percent, info.msg
        )
    }

    /**
     * Looks up the collection component by its protocol's canonical name; if none is registered or
     * it is not a CollectionProtocol, nothing is reported, and any exception is printed rather
     * than thrown.
     */
    private fun collect(code: String) {
        try {
            val collect = CollectInfo()
            collect.errorCode = code
            (ComponentPool.getInstance().getComponent(CollectionProtocol::class.java.canonicalName ?: "") as? CollectionProtocol)?.networkError(collect)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
