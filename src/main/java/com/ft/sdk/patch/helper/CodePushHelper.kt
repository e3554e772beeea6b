/*
 * Supports a patch-download flow: it saves and loads JSON state files, computes CRC32 checksums of
 * files, builds an HTTP client with fixed timeouts, reports download progress and writes a
 * downloaded stream to the context's encrypted patch file. The object keeps no mutable state, so
 * its methods can be called in any order. Progress goes out in three payload shapes: emitEvent
 * sends to ComponentEventHelper, bundleDownloadCollect sends to a React instance, and
 * createNewCollectionParams only builds a JSONObject for the caller to send.
 */
package com.ft.sdk.patch.helper

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

import com.facebook.react.ReactInstanceManager

import com.ft.sdk.patch.CodePushContext
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.helper.ComponentEventHelper
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.util.concurrent.TimeUnit
import java.util.zip.CRC32
import java.util.zip.CheckedInputStream

import okhttp3.OkHttpClient

object CodePushHelper {
    /**
     * Used for the connect, read and write timeouts alike, so each phase may take up to 5 seconds.
     */
    private const val NETWORK_TIMEOUT_MILLISECONDS = 5000L

    /**
     * Failures are printed and swallowed, so the caller cannot tell whether the file was written.
     */
    fun writeToJson(json: JSONObject, file: File) {
        try {
            val jsonContent = json.toString()
            file.writeText(jsonContent)
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Any read or parse error returns a new empty JSONObject, so a missing file and an empty state
     * look the same to callers.
     */
    fun readFromJson(file: File): JSONObject {
        try {
            FileInputStream(file).use { inputStream ->
                val stringBuilder = StringBuilder()
                val buffer = ByteArray(1024)
                var bytesRead = inputStream.read(buffer)

                // read returns -1 at end of stream, which ends the loop; each pass appends only
                // the bytes actually read.
                while (bytesRead >= 0) {
                    stringBuilder.append(String(buffer, 0, bytesRead))
                    bytesRead = inputStream.read(buffer)
                }
                val jsonString = stringBuilder.toString()
                return JSON.parseObject(jsonString)
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
        return JSONObject()
    }

    /**
     * Returns the unsigned CRC32 as a decimal string; if reading fails partway, the checksum of
     * the bytes read so far is returned, and "0" when none were read.
     */
    fun getCrcValue(file: File): String {
        val crc32 = CRC32()
        try {
            FileInputStream(file).use { fileInputStream ->
                CheckedInputStream(fileInputStream, crc32).use { checkedInputStream ->
                    // Reading the whole stream feeds every byte into the checksum
                    while (checkedInputStream.read() >= 0) {
                    }
                    return crc32.value.toString()
                }
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
        return crc32.value.toString()
    }

    fun createOkHttpClient(): OkHttpClient {
        val httpClient = OkHttpClient.Builder()
        httpClient.connectTimeout(NETWORK_TIMEOUT_MILLISECONDS, TimeUnit.MILLISECONDS)
        httpClient.readTimeout(NETWORK_TIMEOUT_MILLISECONDS, TimeUnit.MILLISECONDS)
        httpClient.writeTimeout(NETWORK_TIMEOUT_MILLISECONDS, TimeUnit.MILLISECONDS)
        // Lets OkHttp retry a request after a connection failure instead of failing at once.
        httpClient.retryOnConnectionFailure(true)
        return httpClient.build()
    }

    /**
     * isForceUpdate is passed through unchanged as s_event_type, then the fields are wrapped in an
     * envelope named receiveNativeCollect and sent as a string on the controllEvent channel.
     */
    fun emitEvent(isForceUpdate: String, sProcessState: String, sErrorCode: String, sPatchId: String, sUrl: String, sExtraParam: String,) {
        val jsonObject = JSONObject().apply {
            this["s_event_type"] = isForceUpdate
            this["s_process_state"] = sProcessState
            this["s_errorcode"] = sErrorCode
            this["s_patch_id"] = sPatchId
            this["s_url"] = sUrl
            this["s_extra_param"] = sExtraParam
        }
        JSONObject().apply {
            this["eventName"] = "receiveNativeCollect"
            this["eventData"] = jsonObject
        }.let {
            ComponentEventHelper.eventHandler("controllEvent", it.toString())
        }
    }

    fun bundleDownloadCollect(isForceUpdate: String, sProcessState: String, sErrorCode: String, sPatchId: String, sUrl: String, sExtraParam: String) {
        val params = JSONObject().apply {
            // Only the exact string "1" gives mode 2; any other value, such as "0" or "true",
            // gives 0.
            this["mode"] = if (isForceUpdate == "1") 2 else 0
            // Throws NumberFormatException when sProcessState is not an integer string.
            this["patch"] = sProcessState.toInt()
            this["name"] = sPatchId
            this["downloadUrl"] = sUrl
            this["errorCode"] = sErrorCode
            this["packageSize"] = sExtraParam
        }
        val protocol = ComponentHelper.getComponentWithProtocolName<ReactHelperProtocol>(this)
        // Needs a registered ReactHelperProtocol component with a reactInstanceManager, because
        // the cast to the non-null type throws otherwise.
        RnHelper.emitEvent(protocol?.reactInstanceManager as ReactInstanceManager, "kSDKPatchEvent", params.toString())
    }

    /**
     * event_type and patch_type are fixed at 1; note the argument order differs from emitEvent,
     * with the error code after the URL.
     */
    fun createNewCollectionParams(sProcessState: String, sPatchId: String, sUrl: String, sErrorCode: String, sExtraParam: String): JSONObject {
        val params = JSONObject().apply {
            this["event_type"] = 1
            this["process_state"] = sProcessState.toInt()
            this["patch_id"] = sPatchId
            this["patch_url"] = sUrl
            this["patch_type"] = 1
            this["error_code"] = sErrorCode
            this["extra_params"] = sExtraParam
        }
        return params
    }

    @Suppress("DEPRECATION")
    private fun collectOldCollection(
        isForceUpdate: String,
        sProcessState: String,
        sErrorCode: String,
        sPatchId: String,
        sUrl: String,
        sExtraParam: String,
    ){
        val info = CollectInfo().apply {
            // A forced update ("1") is recorded as event type "5", anything else as "3".
            this.eventType = if (isForceUpdate == "1") "5" else "3"
            this.processState = sProcessState
            this.errorCode = sErrorCode
            this.patchId = sPatchId
            this.url = sUrl
            this.extraParams = sExtraParam
        }

        ComponentHelper.getComponentWithProtocolName<CollectionProtocol>(this)?.collectSdkPatchDownload(info)
    }

    fun deleteFile(path: String) {
        deleteFile(File(path))
    }

    /**
     * A missing path does nothing; directories go to fileTool, so nothing is removed when fileTool
     * returns null.
     */
    fun deleteFile(file: File) {
        if (!file.exists()) {
            return
        }
        if (file.isDirectory) {
            ToolHelper.fileTool()?.deleteAllFilesOfDir(file)
        } else {
            file.delete()
        }
    }

    /**
     * Returns "" on success or the exception's message on failure ("null" when it has none); the
     * input stream is closed either way.
     */
    fun writeToFile(inputStream: InputStream, codePushContext: CodePushContext): String {
        try {
            // The old encrypted patch file is deleted before the new bytes are copied in.
            inputStream.use { bis ->
                deleteFile(codePushContext.codePushPatchEncryptedFile)
                FileOutputStream(codePushContext.codePushPatchEncryptedFile).use { fos ->
                    bis.copyTo(fos)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return e.message.toString()
        }
        return ""
    }
}
