/*
 * Declares APK download and install; downloads report a file or an error message through
 * LoadFileListener.
 */
package sdk.proxy.protocol

interface DownloadToolProtocol {
    fun installApk(filepath: String)
    fun downloadApk(downloadUrl: String, listener: LoadFileListener)
    interface LoadFileListener {
        fun loadComplete(file: String)
        fun loadError(msg: String)
    }
}
