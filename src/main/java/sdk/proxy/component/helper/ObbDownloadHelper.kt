/*
 * Tracks the main and patch expansion files for the app and starts a download through the
 * expansion downloader service when they are missing. State lives in one shared instance: init
 * stores the context and runs load, which rebuilds the two file slots from saved preferences or a
 * version search. Later, downloadExpansionFiles stores the listener and either reports success at
 * once or creates the client stub, starts the service and connects. Service callbacks then reach
 * the listener, so init and downloadExpansionFiles must run before any callback arrives.
 */
package sdk.proxy.component.helper

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Messenger

import com.google.android.vending.expansion.downloader.DownloadProgressInfo
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller
import com.google.android.vending.expansion.downloader.Helpers
import com.google.android.vending.expansion.downloader.IDownloaderClient
import com.google.android.vending.expansion.downloader.IDownloaderService
import com.google.android.vending.expansion.downloader.IStub
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger

import sdk.proxy.component.ObbDownloaderService

/**
 * Created lazily on first access and shared by every caller through instance or obtainInstance.
 */
class ObbDownloadHelper private constructor() : IDownloaderClient {
    companion object {
        @JvmStatic
        @JvmName("obtainInstance")
        fun getInstance(): ObbDownloadHelper = instance

        val instance by lazy { ObbDownloadHelper() }
    }

    /**
     * Must be set by init before load, checkExpansionFile or the file-name getters run, or the
     * lateinit access throws.
     */
    private lateinit var mContext: Context
    /**
     * Set only by downloadExpansionFiles, and service callbacks read it without a check.
     */
    private lateinit var mListener: ObbDownloadListener
    private var mRemoteService: IDownloaderService? = null
    private var mDownloaderClientStub: IStub? = null
    /**
     * Guards connect and disconnect so the stub is never connected or disconnected twice in a row.
     */
    private var mIsConnected = false
    /**
     * Index 0 holds the main file and index 1 the patch file, matching the order of xApkInfos; a
     * null slot means no file was found.
     */
    private val xApks = arrayOfNulls<XApkFile>(2)

    private val BASIC_RANGE = 100
    /**
     * A value of 1 checks only the main file and 2 checks both; any other value counts as not
     * delivered and starts the service.
     */
    var obbCount = 1
    private val FAILD = 99
    private val OBB_MAIN_TYPE = "dratetor_obb_main_type"
    private val OBB_MAIN_VERSION = "dratetor_obb_main_version"
    private val OBB_PATCH_TYPE = "dratetor_obb_patch_type"
    private val OBB_PATCH_VERSION = "dratetor_obb_patch_version"
    private val xApkInfos = arrayOf(XApkInfo(OBB_MAIN_TYPE, OBB_MAIN_VERSION), XApkInfo(OBB_PATCH_TYPE, OBB_PATCH_VERSION))

    fun init(context: Context) {
        mContext = context
        load()
    }

    fun downloadExpansionFiles(activity: Activity, listener: ObbDownloadListener) {
        mListener = listener
        if (when (obbCount) {
            1 -> expansionMainFileDelivered()
            2 -> expansionMainFileDelivered() && expansionPatchFileDelivered()
            else -> false
        }) {
            // 已经下载完
            downloadSuccess("0")
        } else {
            try {
                mDownloaderClientStub =
                        DownloaderClientMarshaller.CreateStub(
                                this, ObbDownloaderService::class.java
                        )
                val className = activity.componentName.className
                // Relaunches the caller's own activity class with launcher flags, so the
                // PendingIntent handed to the service brings that activity back.
                val launchIntent = Intent(activity, Class.forName(className))
                launchIntent.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                launchIntent.action = Intent.ACTION_MAIN
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                val pIntent = PendingIntent.getActivity(
                        activity, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT
                )
                DownloaderClientMarshaller.startDownloadServiceIfRequired(
                        activity, pIntent, ObbDownloaderService::class.java
                )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                // The failure path disconnects before it notifies the listener.
                downloadFailed(FAILD)
            }
            connect()
        }
    }

    val expansionMainApkFileName: String get() {
        // A filled slot is used without reloading, and an empty one triggers a reload before the
        // empty string is returned.
        if (xApks[0] == null && !expansionMainFileDelivered()) {
            return ""
        }
        return Helpers.getExpansionAPKFileName(
                mContext, xApks[0]!!.isMain, xApks[0]!!.fileVersion
        )
    }

    val expansionPatchApkFileName: String get() {
        if (xApks[1] == null && !expansionPatchFileDelivered()) {
            return ""
        }
        return Helpers.getExpansionAPKFileName(
                mContext, xApks[1]!!.isMain, xApks[1]!!.fileVersion
        )
    }

    /**
     * Reloads the expansion file state and reports whether the main expansion file was found.
     *
     * @return true if the main expansion file is present
     */
    fun expansionMainFileDelivered(): Boolean {
        load()
        return xApks[0] != null
    }

    fun expansionPatchFileDelivered(): Boolean {
        load()
        return xApks[1] != null
    }

    /**
     * The stub only exists after downloadExpansionFiles has created it, so earlier calls do
     * nothing.
     */
    fun connect() {
        if (null != mDownloaderClientStub && !mIsConnected) {
            mIsConnected = true
            mDownloaderClientStub!!.connect(mContext)
        }
    }

    fun disconnect() {
        if (null != mDownloaderClientStub && mIsConnected) {
            mIsConnected = false
            mDownloaderClientStub!!.disconnect(mContext)
        }
    }

    private fun downloadSuccess(type: String) {
        disconnect()
        mListener.onDownloadComplete(type)
    }

    private fun downloadFailed(state: Int) {
        disconnect()
        mListener.onDownloadFailed(state)
    }

    /**
     * Passes false, so the check only looks for the file and never deletes it.
     */
    fun checkExpansionFile(xf: XApkFile): Boolean {
        return XApkFileUtil.doesFileExist(
                mContext, Helpers.getExpansionAPKFileName(mContext, xf.isMain, xf.fileVersion), false
        )
    }

    override fun onServiceConnected(m: Messenger) {
        mRemoteService = DownloaderServiceMarshaller.CreateProxy(m)
        if (mDownloaderClientStub != null) {
            // Gives the service this client's messenger so that state and progress updates are
            // sent back here.
            mRemoteService!!.onClientUpdated(mDownloaderClientStub!!.messenger)
        }
    }

    override fun onDownloadStateChanged(newState: Int) {
        // state values as defined by IDownloaderClient
        when (newState) {
            // Each state group goes to one listener callback, and any state not listed is ignored.
            // Unlike downloadSuccess, state 5 does not disconnect.
            1, 2, 3, 4 -> {
                mListener.onDownloadResume(newState)
            }
            5 -> mListener.onDownloadComplete("1")
            7, 12 -> {
                mListener.onDownloadPaused(newState)
            }
            14, 9, 8 -> {
                mListener.onDownloadPaused(newState)
            }
            15, 16, 17, 18, 19 -> {
                mListener.onDownloadFailed(newState)
            }
        }
    }

    override fun onDownloadProgress(progress: DownloadProgressInfo) {
        mListener.onDownloadProgress(progress)
    }

    inner class XApkInfo(val type: String, val version: String)

    inner class XApkFile(val isMain: Boolean, val fileVersion: Int)

    /**
     * For each slot, a saved type leads to a check of the file at the app version and then at the
     * saved version, and the slot is cleared if neither exists. With nothing saved, it searches
     * downwards from the app version for a file instead. If stringTool is null, neither branch
     * runs and the slot keeps its previous value.
     */
    fun load() {
        val appVersion = ToolHelper.appTool()?.appVersionCode?.toInt() ?: 0
        for (i in xApkInfos.indices) {
            val obbType = ToolHelper.spTool()?.getString(xApkInfos[i].type) ?: ""
            val obbVersion = ToolHelper.spTool()?.getString(xApkInfos[i].version, "0") ?: "0"
            when {
                (null != ToolHelper.stringTool() && ToolHelper.stringTool()?.isEmpty(obbType) == false) -> {
                    // Here isMain comes from the saved text, while the search branch derives it
                    // from the slot index.
                    xApks[i] = XApkFile(obbType == "main", appVersion)
                    xApks[i]?.let {
                        if (!checkExpansionFile(it)) {
                            xApks[i] = XApkFile(obbType == "main", obbVersion.toInt())
                            xApks[i]?.let {
                                if (!checkExpansionFile(it)) {
                                    // neither version found -> clear the saved obb info
                                    ToolHelper.spTool()?.setString(xApkInfos[i].type, "")
                                    // Also clears xApks[i], so the delivered checks report false
                                    // for this call.
                                    ToolHelper.spTool()?.setString(xApkInfos[i].version, "")
                                    xApks[i] = null
                                }
                            }
                        }
                    }
                }
                (null != ToolHelper.stringTool() && ToolHelper.stringTool()?.isEmpty(obbType) == true) -> {
                    // nothing saved: search downwards from the app version for an existing file
                    for (v in appVersion downTo appVersion - BASIC_RANGE) {
                        // With an app version of 57, the search tries versions 57 down to -43, 101
                        // in all, and keeps the first file that exists.
                        val xApkFile = XApkFile(xApkInfos[i].type == OBB_MAIN_TYPE, v)
                        if (checkExpansionFile(xApkFile)) {
                            xApks[i] = xApkFile
                            Debugger.info("xApks state : ${xApkFile.isMain} ver : ${xApkFile.fileVersion}", "ObbDownloadHelper")
                            // Saves the found type and version so the next load takes the saved
                            // branch instead of searching.
                            ToolHelper.spTool()?.setString(
                                    xApkInfos[i].type, if (xApkFile.isMain) "main" else "patch"
                            )
                            ToolHelper.spTool()?.setString(xApkInfos[i].version, v.toString())
                            connect()
                            break
                        }
                    }
                }
            }
        }
    }

    /**
     * The service's completion reports "1" and an already-present file reports "0"; failure and
     * pause states are passed through as raw integers.
     */
    interface ObbDownloadListener {
        fun onDownloadComplete(type: String)
        fun onDownloadProgress(info: DownloadProgressInfo)
        fun onDownloadFailed(state: Int)
        fun onDownloadPaused(state: Int)
        fun onDownloadResume(state: Int)
    }
}
