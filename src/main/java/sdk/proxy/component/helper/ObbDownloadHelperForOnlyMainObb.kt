/*
 * Finds the app's main expansion (OBB) file on storage and, when none is present, drives the
 * expansion downloader service, relaying its progress and state codes to a listener. init stores
 * the context and first retries the type and version remembered in shared preferences. Failing
 * that, it builds a list of main-file candidates from the app version code downward.
 * expansionFilesDelivered scans that list and saves the first match, and downloadExpansionFiles
 * then either reports success at once or creates the client stub, starts the service and connects.
 * init must run first, because every lookup reads the context it sets.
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

import sdk.proxy.component.ObbDownloaderService

/**
 * Only one instance exists, reached through INSTANCE, so its state is shared by every caller.
 */
class ObbDownloadHelperForOnlyMainObb private constructor() : IDownloaderClient {

    inner class XApkFile(val isMain: Boolean, val fileVersion: Int)
    private lateinit var mContext: Context
    private val xApks = mutableListOf<XApkFile>()
    private var mRemoteService: IDownloaderService? = null
    private var mDownloaderClientStub: IStub? = null
    private var mCurrentXApkFile: XApkFile? = null
    private lateinit var mListener: ObbDownloadListener
    private var mIsConnected = false

    private val BASIC_RANGE = 100
    /**
     * Passed to onDownloadFailed when creating the stub or starting the service throws.
     */
    private val FAILD = 99

    private val OBB_TYPE = "dratetor_obb_type"
    private val OBB_VERSION = "dratetor_obb_version"

    fun init(context: Context) {
        val defaultVersion = ToolHelper.appTool()?.appVersionCode?.toInt() ?: 0
        // Set before any checkExpansionFile call below, since those calls read mContext.
        this.mContext = context

        val preObbType = ToolHelper.spTool()?.getString(OBB_TYPE) ?: ""
        val preObbVersion = ToolHelper.spTool()?.getString(OBB_VERSION) ?: "0"
        if (preObbType.isNotEmpty()) {
            // Tries the remembered type at the current version code first, then at the remembered
            // version.
            this.mCurrentXApkFile = XApkFile(preObbType == "main", defaultVersion)
            if (this.checkExpansionFile(this.mCurrentXApkFile!!)) {
                return
            }
            this.mCurrentXApkFile = XApkFile(preObbType == "main", Integer.parseInt(preObbVersion))
            if (this.checkExpansionFile(this.mCurrentXApkFile!!)) {
                return
            }
            // Neither remembered file exists, so the saved values are cleared and the candidate
            // scan below is used.
            this.mCurrentXApkFile = null
            ToolHelper.spTool()?.setString(OBB_TYPE, "")
            ToolHelper.spTool()?.setString(OBB_VERSION, "")
        }

        // Example: version code 250 gives candidates 250, 249, … down to 150, which is 101 entries
        // with the newest first.
        val f2 = defaultVersion - BASIC_RANGE
        if (defaultVersion >= f2) {
            var i:Int = defaultVersion
            while (true) {
                xApks.add(XApkFile(true, i))
                if (i == f2) {
                    break
                }
                i--
            }
        }
    }

    fun downloadExpansionFiles(activity: Activity, listener: ObbDownloadListener) {
        this.mListener = listener
        if (this.expansionFilesDelivered()) {
            this.downloadSuccess()
        } else {
            try {
                this.mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, ObbDownloaderService::class.java)
                val intent = Intent(activity, Class.forName(activity.componentName.className)).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    action = Intent.ACTION_MAIN
                    addCategory(Intent.CATEGORY_LAUNCHER)
                }
                DownloaderClientMarshaller.startDownloadServiceIfRequired(activity, PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT), ObbDownloaderService::class.java)
            } catch (ex:Exception) {
                ex.printStackTrace()
                this.downloadFailed(FAILD)
            }
            // Runs even after a failure in the catch; connect does nothing while no stub exists.
            this.connect()
        }
    }

    fun expansionFilesDelivered(): Boolean {
        // A file remembered by init or an earlier scan counts as delivered without checking
        // storage again.
        if (this.mCurrentXApkFile != null) {
            return true
        }
        for (xf in xApks) {
            val fileName = Helpers.getExpansionAPKFileName(mContext, xf.isMain, xf.fileVersion)
            if (XApkFileUtil.doesFileExist(mContext, fileName, false)) {
                // Only acts when a stub was already created by downloadExpansionFiles and is not
                // yet connected.
                this.connect()
                this.mCurrentXApkFile = xf
                ToolHelper.spTool()?.setString(OBB_TYPE, if (xf.isMain) "main" else "patch")
                ToolHelper.spTool()?.setString(OBB_VERSION, xf.fileVersion.toString())
                return true
            }
        }
        return false
    }

    // 文件名始终按"main"类型obb生成
    fun getExpansionAPKFileName(): String {
        // The search runs only when nothing is remembered; the result is an empty string when no
        // candidate is found.
        return if (this.mCurrentXApkFile != null || expansionFilesDelivered()) {
            Helpers.getExpansionAPKFileName(this.mContext, true, this.mCurrentXApkFile!!.fileVersion)
        } else ""
    }

    private fun downloadSuccess() {
        this.disconnect()
        mListener.onDownloadComplete()
    }

    private fun downloadFailed(state: Int) {
        this.disconnect()
        mListener.onDownloadFailed(state)
    }

    fun connect() {
        if (mDownloaderClientStub != null && !mIsConnected) {
            // The flag is set before connecting, so repeated calls connect the stub once.
            mIsConnected = true
            mDownloaderClientStub!!.connect(mContext)
        }
    }

    fun disconnect() {
        if (mDownloaderClientStub != null && mIsConnected) {
            mIsConnected = false
            mDownloaderClientStub!!.disconnect(mContext)
        }
    }

    fun reset() {
        // Clears only the candidates; a file already found stays remembered.
        xApks.clear()
    }

    fun checkExpansionFile(xf: XApkFile): Boolean {
        return XApkFileUtil.doesFileExist(mContext, Helpers.getExpansionAPKFileName(mContext, xf.isMain, xf.fileVersion), false)
    }

    // client stub
    override fun onServiceConnected(m: Messenger) {
        // Registers the stub's messenger with the service so that state and progress updates come
        // back to this object.
        mRemoteService = DownloaderServiceMarshaller.CreateProxy(m)
        if (mDownloaderClientStub != null) {
            mRemoteService!!.onClientUpdated(mDownloaderClientStub!!.messenger)
        }
    }

    override fun onDownloadStateChanged(newState: Int) {
        when (newState) {
            // The listener receives the raw state code; codes not listed here produce no callback.
            IDownloaderClient.STATE_IDLE, IDownloaderClient.STATE_CONNECTING, IDownloaderClient.STATE_FETCHING_URL, IDownloaderClient.STATE_DOWNLOADING -> mListener.onDownloadResume(newState)
            IDownloaderClient.STATE_COMPLETED -> mListener.onDownloadComplete()
            7, 8, 9, 12, 14 -> mListener.onDownloadPaused(newState)
            15, 16, 17, 18, 19 -> mListener.onDownloadFailed(newState)
        }
    }

    override fun onDownloadProgress(progress: DownloadProgressInfo) {
        mListener.onDownloadProgress(progress)
    }

    /**
     * Implemented by the caller to receive progress and raw downloader state codes.
     */
    interface ObbDownloadListener {
        fun onDownloadProgress(info: DownloadProgressInfo)

        fun onDownloadComplete()

        fun onDownloadFailed(state: Int)

        fun onDownloadResume(state: Int)

        fun onDownloadPaused(state: Int)
    }

    companion object {
        /**
         * Created on first access; Kotlin's default lazy initialisation is synchronized.
         */
        val INSTANCE by lazy { ObbDownloadHelperForOnlyMainObb() }
    }
}
