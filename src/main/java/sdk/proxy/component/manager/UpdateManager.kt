/*
 * Downloads, verifies, decrypts and unpacks a code-push patch described by
 * context.downloadPackageInfo. downloadPackage must run first, because it leaves the decrypted
 * archive at codePushPatchDecryptedFilePath. install then unzips that archive into a directory
 * under codePushBundlesPath named by patchFileFullName. Only after the unpacked files pass its
 * checks does install write the patch JSON to codePushPackagePath, the file SettingsManager reads
 * to choose bundle paths. Each step reports through CodePushHelper.bundleDownloadCollect and
 * returns 0 on success or a nonzero code.
 */
package sdk.proxy.component.manager

import com.dratetor.router.internal.Debugger
import com.dratetor.sdkaes.FileEncrypt

import java.io.File

import okhttp3.Request
import okhttp3.Response

import sdk.proxy.component.CodePushContext
import sdk.proxy.component.helper.CodePushHelper
import sdk.proxy.component.helper.ZipUtils
import sdk.proxy.component.model.CodePushException
import sdk.proxy.component.model.PackageInfo

class UpdateManager(context: CodePushContext) : BaseManager(context) {

    /**
     * Counts failed download attempts on this instance; the count is kept across calls to
     * downloadPackage.
     */
    private var downloadErrorCount = 0

    fun downloadPackage(isForceUpdate: String): Int {
        val downloadPackageInfo = context.downloadPackageInfo
        CodePushHelper.bundleDownloadCollect(
                isForceUpdate, "1", "",
                downloadPackageInfo.patchCode, downloadPackageInfo.patchUrl, "")

        try {
            val response = download(downloadPackageInfo)
            val contentLength = response.body()!!.contentLength()

            val inputStream = response.body()!!.byteStream()
            // writeToFile signals failure with a non-empty message rather than by throwing;
            // turning that message into an exception sends it down the retry path below.
            val error = CodePushHelper.writeToFile(inputStream, context)
            if (error.isNotEmpty()) {
                throw CodePushException(error)
            }
            CodePushHelper.bundleDownloadCollect(
                    isForceUpdate, "3", "",
                    downloadPackageInfo.patchCode, downloadPackageInfo.patchUrl, "$contentLength")
            // The CRC is checked on the still-encrypted download. A mismatch returns 405 directly
            // instead of throwing, so it is never retried.
            if (!checkCRC()) {
                Debugger.info("下载的补丁的crc不匹配", TAG)
                CodePushHelper.bundleDownloadCollect(
                        isForceUpdate, "10", "",
                        downloadPackageInfo.patchCode, downloadPackageInfo.patchUrl, "下载的补丁的crc不匹配")
                return 405
            }
            CodePushHelper.deleteFile(context.codePushPatchDecryptedFilePath)

            // 解密
            CodePushHelper.deleteFile(context.codePushPatchDecryptedFilePath)
            // Decryption reads the encrypted file and writes the decrypted one. The encrypted copy
            // is then removed, leaving only the decrypted archive for install.
            FileEncrypt.decryptFile(context.codePushPatchEncryptedFilePath, context.codePushPatchDecryptedFilePath)
            CodePushHelper.deleteFile(context.codePushPatchEncryptedFilePath)
            return 0
        } catch (e: Exception) {
            e.printStackTrace()
            collectError(isForceUpdate, downloadPackageInfo, e)
            // Every thrown failure is reported first and then retried. With the count starting at
            // 0, the first failure raises it to 1 and retries, and the second raises it to 2 and
            // retries. The third failure returns 407, so a fresh instance makes at most three
            // attempts, and each attempt reports its own start again.
            if (downloadErrorCount > 1) {
                return 407
            }
            downloadErrorCount++
            return downloadPackage(isForceUpdate)
        }
    }

    private fun download(downloadPackageInfo: PackageInfo): Response {
        val request = Request.Builder().url(downloadPackageInfo.patchUrl).build()
        val response = CodePushHelper.createOkHttpClient().newCall(request).execute()
        // Besides a non-2xx status, a missing body or a length of 0 is rejected. An unknown
        // length, which OkHttp gives as -1, is still accepted.
        if (response.isSuccessful) {
            if (null == response.body()) {
                throw CodePushException("the response body is null")
            }
            if (0L == response.body()!!.contentLength()) {
                throw CodePushException("the length of file downloaded is 0")
            }
        } else {
            Debugger.info("downloadPackage code = ${response.code()}, message = ${response.message()}", TAG)
            throw CodePushException(response.code().toString(), response.message())
        }
        return response
    }

    private fun collectError(isForceUpdate: String,
                             downloadPackageInfo: PackageInfo, e: Exception) {
        // An exception that is not a CodePushException, or one whose code is empty, is reported as
        // "500". For example, an IOException from the network call reports "500".
        var errorCode = if (e is CodePushException) e.code else ""
        errorCode = if (errorCode.isEmpty()) {
            "500"
        } else {
            errorCode
        }
        CodePushHelper.bundleDownloadCollect(
                isForceUpdate, "9", errorCode,
                downloadPackageInfo.patchCode, downloadPackageInfo.patchUrl, e.message ?: "")
    }

    fun install(isForceUpdate: String): Int {
        val downloadPackageInfo = context.downloadPackageInfo
        try {
            if (downloadPackageInfo.patchFileFullName.isEmpty()) {
                throw CodePushException("补丁文件名为空")
            }
            val bundleTempDir = File(context.codePushBundlesPath, downloadPackageInfo.patchFileFullName)
            CodePushHelper.deleteFile(bundleTempDir.absolutePath)
            val codePushPatchDecryptedFilePath = context.codePushPatchDecryptedFilePath
            if (!File(codePushPatchDecryptedFilePath).exists()) {
                throw CodePushException("补丁文件不存在")
            }
            val unzipFiles = ZipUtils.unzipFile(codePushPatchDecryptedFilePath, bundleTempDir.absolutePath)
            // A valid patch unpacks to exactly six bundles plus drawable resources
            checkUnzipFiles(unzipFiles).also {
                if (it.first != 6 || !it.second) {
                    throw CodePushException("zip文件解压失败, bundleCount = ${it.first}, hasDrawable = ${it.second}")
                }
            }
            // The patch is recorded as installed only after the checks pass. A failed unpack
            // therefore leaves the earlier package file, and the bundle choice it drives,
            // unchanged.
            CodePushHelper.writeToJson(downloadPackageInfo.jsonObj, File(context.codePushPackagePath))
            CodePushHelper.deleteFile(codePushPatchDecryptedFilePath)
        } catch (e: Exception) {
            e.printStackTrace()
            CodePushHelper.bundleDownloadCollect(
                    isForceUpdate, "13", "",
                    downloadPackageInfo.patchCode, downloadPackageInfo.patchUrl, e.message ?: "")
            // Any failure here, including a failed file-count check, is reported once and returns
            // 413 without a retry.
            return 413
        }
        return 0
    }

    /**
     * Counts paths ending in ".bundle" and notes whether any path contains "/drawable-". For
     * example, [x/a.bundle, x/res/drawable-hdpi/i.png] gives (1, true).
     */
    private fun checkUnzipFiles(unzipFiles: List<File>): Pair<Int, Boolean> {
        var bundleCount = 0
        var hasDrawable = false
        for (file in unzipFiles) {
            if (!hasDrawable && file.absolutePath.contains("/drawable-")) {
                hasDrawable = true
            }
            if (file.absolutePath.endsWith(".bundle")) {
                bundleCount++
            }
        }
        Debugger.info("unzipFiles bundleCount = $bundleCount, hasDrawable = $hasDrawable")
        return Pair(bundleCount, hasDrawable)
    }

    private fun checkCRC(): Boolean {
        val crcValue = CodePushHelper.getCrcValue(context.codePushPatchEncryptedFilePath)
        Debugger.info("crcValue = $crcValue", TAG)
        // The comparison ignores case, so a stored "ABCD12" matches a computed "abcd12".
        return crcValue.equals(other = context.downloadPackageInfo.crc, ignoreCase = true)
    }
}
