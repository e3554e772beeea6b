/*
 * Downloads a patch, checks it and installs it as a new set of bundle files, reporting each stage
 * through CodePushHelper.bundleDownloadCollect. downloadPackage tries the comma-separated patch
 * URLs in turn, then checks the CRC of the encrypted patch file against the download record.
 * install runs after a successful download. It applies that file as a binary diff to the bundle
 * zip with BSPatch, unzips the result into a folder named after the patch, checks the contents and
 * saves the download record to the package path. Both public methods return 0 on success and a
 * numeric code otherwise.
 */
package com.ft.sdk.patch.manager

import com.ft.sdk.patch.CodePushContext
import com.ft.sdk.patch.helper.CodePushHelper
import com.ft.sdk.patch.helper.ZipUtils
import com.ft.sdk.patch.model.CodePushException
import com.ft.sdk.patch.model.PackageInfo
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.tencent.tinker.bsdiff.BSPatch

import java.io.File
import java.io.FileInputStream

import okhttp3.Request
import okhttp3.Response

class UpdateManager(context: CodePushContext) : BaseManager(context) {

    /**
     * Failed attempts since the last fully successful download; picks the URL and bounds retries,
     * and is kept across calls.
     */
    private var downloadErrorCount = 0 // 下载失败的次数
    private var urls: List<String> = emptyList()

    /**
     * 下载最新版本的补丁包
     */
    fun downloadPackage(isForceUpdate: String): Int {
        val downloadPackageInfo = context.downloadPackageInfo
        try {
            urls = downloadPackageInfo.patchUrl.split(",")
            // Round robin: with two URLs, error counts 0, 1, 2, 3 pick indexes 0, 1, 0, 1.
            val patchUrl: String = urls.get(downloadErrorCount % urls.size)
            CodePushHelper.bundleDownloadCollect(
                isForceUpdate,
                "1",
                "",
                downloadPackageInfo.patchCode,
                patchUrl,
                ""
            )
            val response = download(patchUrl)
            val contentLength = response.body()!!.contentLength()
            val err =
                CodePushHelper.writeToFile(response.body()!!.byteStream(), context)
            // writeToFile reports failure as a non-empty message, which is turned into an
            // exception so the retry path handles it.
            if (err.isNotEmpty()) {
                throw CodePushException("200", patchUrl, err)
            }
            CodePushHelper.bundleDownloadCollect(
                isForceUpdate,
                "3",
                "",
                downloadPackageInfo.patchCode,
                patchUrl,
                "" + contentLength
            )
            // A CRC mismatch returns 405 directly, without retrying or counting an error.
            if (!checkCRC()) {
                Debugger.info(TAG, "下载的补丁的crc不匹配")
                CodePushHelper.bundleDownloadCollect(
                    isForceUpdate,
                    "10",
                    "",
                    downloadPackageInfo.patchCode,
                    patchUrl,
                    "下载的补丁的crc不匹配"
                )
                return 405
            }
            // Clears any earlier output at the path that install later passes to BSPatch as its
            // output file.
            CodePushHelper.deleteFile(context.codePushPatchDecryptedFile)
            downloadErrorCount = 0
            return 0
        } catch (e: Exception) {
            e.printStackTrace()
            collectError(isForceUpdate, downloadPackageInfo, e)
            // With n URLs, (n-1)*2+1 failures are allowed before giving up. Two URLs give a limit
            // of 3, so counts 0 to 3 make four attempts before 407; one URL makes two attempts.
            return if (downloadErrorCount >= (urls.size - 1) * 2 + 1) {
                407
            } else {
                downloadErrorCount++
                downloadPackage(isForceUpdate)
            }
        }
    }

    /**
     * Runs the request synchronously and returns only a successful response whose body is non-null
     * and not empty. Every other outcome throws CodePushException with the status code, or "500"
     * for a transport failure. An unknown length of -1 passes the check.
     */
    private fun download(patchUrl:String):Response{
        val client = CodePushHelper.createOkHttpClient()
        val request = Request.Builder()
            .url(patchUrl)
            .build()
        var response: Response
        try {
            response = client.newCall(request).execute()
        } catch (e: Exception) {
            e.printStackTrace()
            throw CodePushException("500", patchUrl, e.toString())
        }
        if (response.isSuccessful) {
            if (response.body() == null) {
                throw CodePushException(
                    response.code().toString() + "",
                    patchUrl,
                    "the response body is null"
                )
            }
            if (response.body()!!.contentLength() == 0L) {
                throw CodePushException(
                    response.code().toString() + "",
                    patchUrl,
                    "the length of file downloaded is 0"
                )
            }
        } else {
            Debugger.info(
                "downloadPackage code = " + response.code() + ", message = " + response.message(),
                TAG
            )
            throw CodePushException(
                response.code().toString() + "",
                patchUrl,
                response.message()
            )
        }

        return response
    }

    /**
     * Uses the exception's own code and URL when they are non-empty, otherwise "500" and the whole
     * configured URL string, which may list several URLs.
     */
    private fun collectError(
        isForceUpdate: String,
        downloadPackageInfo: PackageInfo,
        e: Exception
    ) {
        val code =
            if (e is CodePushException && e.code.isNotEmpty()) (e as CodePushException).code else "500"
        val patchUrl =
            if (e is CodePushException && e.patchUrl.isNotEmpty()) (e as CodePushException).patchUrl else downloadPackageInfo.patchUrl
        CodePushHelper.bundleDownloadCollect(
            isForceUpdate,
            "9",
            code,
            downloadPackageInfo.patchCode,
            patchUrl,
            e.message?:""
        )
    }

    /**
     * Any failure along the way is reported with stage "13" and returns 413; the steps run
     * strictly in order, each needing the previous one's file.
     */
    fun install(isForceUpdate: String): Int {
        val downloadPackageInfo = context.downloadPackageInfo
        try {
            if (downloadPackageInfo.patchFileFullName.isEmpty()) {
                throw CodePushException("补丁文件名为空")
            }
            val targetPath = File(
                context.codePushBundlesPath,
                downloadPackageInfo.patchFileFullName
            )
            // Removes any earlier copy of this patch folder, so no stale files sit beside the
            // newly unzipped ones.
            CodePushHelper.deleteFile(targetPath.absolutePath)
            targetPath.mkdirs()
            val patchDecrypted = context.codePushPatchDecryptedFile
            val bundleZip = context.bundleZipFile
            if (!bundleZip.exists()) {
                throw CodePushException("index.android.bundle文件不存在")
            }
            val patch = context.codePushPatchEncryptedFile
            val fileToolProtocol = ToolHelper.fileTool()
            Debugger.info("bundleZipFile md5 = " + fileToolProtocol?.getFileMD5ToString(bundleZip),TAG)
            // use closes both streams even if patching throws; only a result of 1 counts as
            // success below.
            val result = FileInputStream(bundleZip).use { bundleStream ->
                FileInputStream(patch).use { patchStream ->
                    BSPatch.patchFast(bundleStream, patchStream, patchDecrypted)
                }
            }
            Debugger.info("BSPatch result = $result", TAG)
            if (result != 1) {
                throw CodePushException("BSPatch失败，result = $result")
            }
            val newFileToolProtocol = ToolHelper.fileTool()
            Debugger.info("new bundleZipFile md5 = " + newFileToolProtocol?.getFileMD5ToString(patchDecrypted),TAG)
            // The downloaded patch file is deleted once applied, even if the unzip check below
            // then fails.
            patch.delete()
            if (patchDecrypted.exists()) {
                var unzip = ZipUtils.unzipFile(patchDecrypted,targetPath)
                val pair = checkUnzipFiles(unzip)
                // The archive must yield exactly one .bundle file and at least one path under a
                // drawable- folder; two bundles, or none, or no drawables all fail.
                if (pair.first != 1 || !pair.second) {
                    throw java.lang.Exception(
                        downloadPackageInfo.decryptedPatchName + "文件解压失败, bundleCount = " + pair.first + ", hasDrawable = " + pair.second
                    )
                } else {
                    CodePushHelper.bundleDownloadCollect(
                        isForceUpdate,
                        "4",
                        "",
                        downloadPackageInfo.patchCode,
                        "",
                        ""
                    )
                    CodePushHelper.writeToJson(
                        downloadPackageInfo.jsonObj,
                        File(context.codePushPackagePath)
                    )
                    CodePushHelper.deleteFile(patchDecrypted)
                }
            } else {
                throw CodePushException("补丁文件不存在")
            }

        } catch (e: Exception) {
            e.printStackTrace()
            CodePushHelper.bundleDownloadCollect(
                isForceUpdate,
                "13",
                "",
                downloadPackageInfo.patchCode,
                downloadPackageInfo.patchUrl,
                e.message?:""
            );
            return 413
        }
        return 0
    }

    /**
     * Counts unzipped paths ending in .bundle and notes whether any contains "/drawable-"; an
     * empty list gives (0, false).
     */
    fun checkUnzipFiles(unzipFiles: List<File>): Pair<Int, Boolean> {
        var bundleCount = 0
        var hasDrawable = false
        for (unzipFile: File in unzipFiles) {
            if (!hasDrawable) {
                if (unzipFile.absolutePath
                        .contains("/drawable-")
                ) {
                    hasDrawable = true
                }
            }
            if (unzipFile.absolutePath.endsWith(".bundle")) {
                bundleCount++
            }
        }
        Debugger.info("unzipFiles bundleCount = $bundleCount, hasDrawable = $hasDrawable")
        return Pair(bundleCount, hasDrawable)
    }

    /**
     * Compares the CRC of the encrypted patch file with the expected value in the download record,
     * ignoring case.
     */
    private fun checkCRC(): Boolean {
        //获取补丁文件crc
        val crcValue = CodePushHelper.getCrcValue(context.codePushPatchEncryptedFile)
        Debugger.info("crcValue = $crcValue",TAG)
        return crcValue.equals(context.downloadPackageInfo.crc, ignoreCase = true)
    }

}
