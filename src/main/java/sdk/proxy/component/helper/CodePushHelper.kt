package sdk.proxy.component.helper

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.CollectionProtocol

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.util.concurrent.TimeUnit
import java.util.zip.CRC32
import java.util.zip.CheckedInputStream

import okhttp3.OkHttpClient

import sdk.proxy.component.CodePushContext

/**
 * File, JSON, checksum and collection helpers of the code-push update.
 */
object CodePushHelper {
    /**
     * 5000 ms applies to connect, read and write separately.
     */
    private const val NETWORK_TIMEOUT_MILLISECONDS = 5000L

    /**
     * Write errors are only printed.
     */
    fun writeToJson(json: JSONObject, file: File) {
        try {
            // Replaces the whole file with the UTF-8 JSON text.
            file.writeText(json.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * An unreadable or broken file gives an empty object.
     */
    fun readFromJson(file: File): JSONObject {
        try {
            // Blank text can parse to null; both that and a parse error give an empty object.
            return JSON.parseObject(file.readText()) ?: JSONObject()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return JSONObject()
    }

    /**
     * The CRC32 of the file as a decimal string.
     */
    fun getCrcValue(path: String): String {
        val crc32 = CRC32()
        try {
            FileInputStream(path).use { fileInputStream ->
                CheckedInputStream(fileInputStream, crc32).use { checkedInputStream ->
                    val buffer = ByteArray(8192)
                    // Reading to the end feeds every byte through the CRC; the data itself is not
                    // needed.
                    while (checkedInputStream.read(buffer) >= 0) {
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A failed read gives the CRC of the bytes read so far; a missing file gives "0".
        return crc32.value.toString()
    }

    fun createOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(NETWORK_TIMEOUT_MILLISECONDS, TimeUnit.MILLISECONDS)
            .readTimeout(NETWORK_TIMEOUT_MILLISECONDS, TimeUnit.MILLISECONDS)
            .writeTimeout(NETWORK_TIMEOUT_MILLISECONDS, TimeUnit.MILLISECONDS)
            .retryOnConnectionFailure(true)
            .build()
    }

    /**
     * Reports a step of the patch download to the collection component: a forced update ("1") as
     * event type "5", a common one as "3".
     */
    fun bundleDownloadCollect(isForceUpdate: String, sProcessState: String, sErrorCode: String, sPatchId: String, sUrl: String, sExtraParam: String) {
        val info = CollectInfo().apply {
            // Any value other than "1" is a common update.
            this.eventType = if (isForceUpdate == "1") "5" else "3"
            this.processState = sProcessState
            this.errorCode = sErrorCode
            this.patchId = sPatchId
            this.url = sUrl
            this.extraParams = sExtraParam
        }
        (ComponentPool.instance.getComponent(CollectionProtocol::class.java.canonicalName ?: "") as? CollectionProtocol)
            ?.collectSdkPatchDownload(info)
    }

    fun deleteFile(path: String) {
        val file = File(path)
        if (!file.exists()) {
            return
        }
        if (file.isDirectory) {
            // With no file tool, a directory is left in place.
            ToolHelper.fileTool()?.deleteAllFilesOfDir(file)
        } else {
            file.delete()
        }
    }

    /**
     * Saves the downloaded patch as the encrypted patch file; returns "" on success, else the
     * error's message.
     */
    fun writeToFile(inputStream: InputStream, codePushContext: CodePushContext): String {
        try {
            inputStream.use { input ->
                deleteFile(codePushContext.codePushPatchEncryptedFilePath)
                FileOutputStream(codePushContext.codePushPatchEncryptedFilePath).use { output ->
                    input.copyTo(output)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // A null message becomes the text "null", which is still non-empty, so callers still
            // see a failure.
            return e.message.toString()
        }
        // Callers must treat only "" as success.
        return ""
    }
}
