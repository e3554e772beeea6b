/*
 * Downloads an APK over HTTP into the external cache while a progress dialog shows its percentage,
 * then hands the saved path to a listener, and can launch the system installer for a saved file.
 * downloadApk shows the dialog and starts the download work on the IO dispatcher. download streams
 * the bytes to disk and reports each step through DownloadCallback on the main thread. The
 * callbacks close the dialog, forward the outcome to the listener and cancel the shared job.
 */
package sdk.proxy.component

import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.internal.Debugger
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sdk.proxy.protocol.DownloadToolProtocol

class DownloadToolComponent : ServiceComponent(), DownloadToolProtocol {

    /**
     * Reassigned on each downloadApk call; the callbacks cancel it after the final outcome.
     */
    private var job: Job? = null

    override fun downloadApk(downloadUrl: String, listener: DownloadToolProtocol.LoadFileListener) {

        // The dialog cannot be dismissed by the user, so only a callback closes it; max 100
        // matches the percentage sent by downloadProgress.
        val dialog: ProgressDialog = ProgressDialog(getActivity()).apply {
            setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            setTitle(getStringRes("yc_update_working"))
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            max = 100
        }
        dialog.show()

        job = GlobalScope.launch(Dispatchers.IO) {

            // The current time in milliseconds names the file, so separate downloads get separate
            // files.
            val saveFilePath = File(context.externalCacheDir, System.currentTimeMillis().toString() + ".apk")
            download(saveFilePath, downloadUrl, object : DownloadCallback {
                override fun downloadSuccess(file: File) {
                    Debugger.info("download apk success")
                    dialog.cancel()
                    listener.loadComplete(file.absolutePath)
                    job?.cancel()
                }

                override fun downloadProgress(progress: Int) {
                    Debugger.info("download apk progress : $progress")
                    // Safe to touch the dialog here because download invokes every callback inside
                    // withContext(Dispatchers.Main).
                    dialog.progress = progress
                }

                override fun downloadTimeout() {
                    Debugger.info("download apk downloadTimeout")
                    dialog.cancel()
                    listener.loadError(getStringRes("yc_update_connected_timeout"))
                    job?.cancel()
                }

                override fun downloadFail(msg: String) {
                    Debugger.info("download apk downloadFail, $msg")
                    dialog.cancel()
                    listener.loadError(getStringRes("yc_update_autoupdate_failed"))
                    job?.cancel()
                }
            })
        }
    }

    override fun installApk(filepath: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val uri: Uri =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                FileProvider.getUriForFile(context, context.packageName + ".provider", File(filepath))
            } else {
                Uri.fromFile(File(filepath))
            }
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        context.startActivity(intent)
    }

    private suspend fun download(saveFilePath: File, downloadUrl: String, downloadCallback: DownloadCallback) {
        try {
            if (!saveFilePath.parentFile.exists()) {
                saveFilePath.parentFile.mkdirs()
            }

            val url = URL(downloadUrl)
            val urlConnection = url.openConnection() as HttpURLConnection
            // A stalled server ends the download as a failure instead of holding the dialog.
            urlConnection.connectTimeout = 10 * 1000
            urlConnection.readTimeout = 10 * 1000
            urlConnection.connect()

            Debugger.info("urlConnection ResponseCode : ${urlConnection.responseCode}")

            // Error responses are reported as a timeout
            if (urlConnection.responseCode > 400) {
                withContext(Dispatchers.Main) {
                    downloadCallback.downloadTimeout()
                }
                return
            }

            urlConnection.inputStream.use { inputStream ->
                FileOutputStream(saveFilePath).use { outputStream ->
                    val total: Float = urlConnection.contentLength.toFloat()
                    var count = 0

                    val dataByte = ByteArray(1024 * 2)
                    var readByte: Int

                    // read returns -1 at end of stream, which ends the loop.
                    while (inputStream.read(dataByte).also { readByte = it } >= 0) {
                        outputStream.write(dataByte, 0, readByte)
                        count += readByte
                        val progress: Float = count * 100.0f / total

                        withContext(Dispatchers.Main) {
                            downloadCallback.downloadProgress(progress.toInt())
                        }
                    }
                }
            }

            // Reached only when the copy finishes without throwing.
            urlConnection.disconnect()

            withContext(Dispatchers.Main) {
                downloadCallback.downloadSuccess(saveFilePath)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                downloadCallback.downloadFail(e.message ?: e.toString())
            }
        }
    }

    /**
     * Each download run ends in exactly one of success, timeout or fail, after any number of
     * progress calls.
     */
    interface DownloadCallback {
        fun downloadSuccess(file: File)
        fun downloadProgress(progress: Int)
        fun downloadTimeout()
        fun downloadFail(msg: String)
    }
}
