/*
 * Keeps a React Native JS bundle on device storage in step with the encrypted bundle shipped in
 * the app assets and with patches delivered at runtime. On attach it builds one CodePushContext
 * that UpdateManager and SettingsManager share. It then refreshes the storage copy when the asset
 * MD5 changes and removes stale patch directories. update() parses the patch metadata and stops
 * early when the patch code matches the local one; otherwise it downloads and installs the patch
 * on an IO coroutine. A forced update swaps in the new package info and fires "replaceBundles";
 * every other outcome emits the load-finished event to JS.
 */
package com.ft.sdk.patch

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.facebook.react.ReactInstanceManager
import com.ft.sdk.patch.helper.CodePushHelper
import com.ft.sdk.patch.helper.ZipUtils
import com.ft.sdk.patch.manager.SettingsManager
import com.ft.sdk.patch.manager.UpdateManager
import com.ft.sdk.patch.model.PackageInfo
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.helper.ComponentEventHelper
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.protocol.function.react.ReactCodePushProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.dratetor.router.utils.SystemPropUtils
import com.dratetor.sdkaes.FileEncrypt
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Serves two router protocols: code push updates and JS bundle lookup.
 */
class TSRNSdkPatchComponent : ExtendServiceComponent(), ReactCodePushProtocol, ReactBundleProtocol {

    private lateinit var codePushContext: CodePushContext
    private lateinit var settingsManager: SettingsManager
    private lateinit var updateManager: UpdateManager

    /**
     * Holds "1" or "0". It is set by judgeUpdateModeNew on the caller's thread and read later by
     * addExtraData and by installRunnable on the IO coroutine.
     */
    private var isForceUpdate = "0"

    /**
     * The context must be built first because both managers take it. checkIndexBundle can throw
     * when the unpacked bundle fails its check, which makes the attach fail.
     */
    override fun attachBaseContext(context: Context) {
        super.attachBaseContext(context)
        codePushContext = CodePushContext(getContext())
        updateManager = UpdateManager(codePushContext)
        settingsManager = SettingsManager(codePushContext)

        checkIndexBundle()

        deleteUnuseBundle()

        deleteNativePathTemporary()
    }

    private fun checkIndexBundle() {
        Debugger.info("checkIndexBundle", TAG)

        val assetManager = context.assets
        // If there is no asset listing, no copy is made.
        val list = assetManager.list("dratetor") ?: return
        if (!list.contains("bundle.zip") && !list.contains(
                "bundle.pkg"
            )
        ) {
            Debugger.info(
                "can't find dratetor/bundle.zip" +
                        " or dratetor/bundle.pkg", TAG
            )
            return
        }

        val bundleZipFile = codePushContext.bundleZipFile
        val assetMD5: String
        if (list.contains("bundle.zip")) {
            // bundle.zip wins when both assets exist. If fileTool() is null the MD5 is empty, the
            // compare below is skipped, and the bundle is recopied on every start.
            assetMD5 = fileTool()?.getFileMD5ToString(assetManager.open("dratetor/bundle.zip")) ?: ""
        } else {
            assetMD5 = fileTool()?.getFileMD5ToString(assetManager.open("dratetor/bundle.pkg")) ?: ""
        }
        // The copy is skipped only when the zip already exists on storage and the recorded MD5
        // equals the asset MD5.
        if (bundleZipFile.exists()) {
            if (assetMD5.isNotEmpty()) {
                val originMD5 = codePushContext.indexVersionFile.readText()
                if (assetMD5 == originMD5) {
                    return
                }
            }
        }

        fileTool()?.deleteAllFilesOfDir(codePushContext.indexBundleDir)

        Debugger.info("checkIndexBundle copy bundle from assets to storage", TAG)
        // A fresh stream is opened because the one read for the MD5 has already been consumed.
        val assetsBundleInputStream = if (list.contains("bundle.zip")) {
            assetManager.open("dratetor/bundle.zip")
        } else {
            assetManager.open("dratetor/bundle.pkg")
        }
        assetsBundleInputStream.use { inputStream ->
            codePushContext.bundleZipFile.outputStream().use { outputStream ->
                inputStream.copyTo(outputStream)
            }
        }

        // 资源中的bundle是加密的，先重命名为加密文件，再解密到bundle文件
        val encryptBundleZipFile = codePushContext.encryptBundleZipFile
        bundleZipFile.renameTo(encryptBundleZipFile)
        FileEncrypt.decryptFile(encryptBundleZipFile, bundleZipFile)
        encryptBundleZipFile.delete()
        Debugger.info("decrypt finish", TAG)

        val unzipFiles = ZipUtils.unzipFile(bundleZipFile, codePushContext.indexBundleDir)
        // The unpacked bundle needs exactly one bundle file and drawables. For example,
        // bundleCount = 2 or a missing drawable throws.
        val (bundleCount, hasDrawable) = updateManager.checkUnzipFiles(unzipFiles)
        if (bundleCount != 1 || !hasDrawable) {
            val msg = "bundle.zip文件解压失败, bundleCount = $bundleCount, hasDrawable = $hasDrawable"
            throw Exception(msg)
        }

        // Every downloaded patch is dropped and the local info is reset to empty JSON, so a new
        // asset bundle always replaces any earlier patch.
        fileTool()?.deleteAllFilesOfDir(File(codePushContext.codePushPath))
        codePushContext.localPackageInfo = PackageInfo(JSONObject())
        // The asset MD5 is recorded last, so a bundle that failed to unpack or check is copied
        // again on the next start.
        codePushContext.indexVersionFile.writeText(assetMD5)
    }

    /**
     * Runs on the caller's thread up to the launch. The download and install then run on IO, and
     * they report back only through events.
     */
    override fun update(updateData: String) {
        val json = JSON.parseObject(updateData)

        val localPackageInfo = codePushContext.localPackageInfo
        // The current patch name is carried into the new info, so the next run can delete that
        // patch's directory.
        json["previousPatchName"] = localPackageInfo.getPatchFileFullName()
        json["isCurrentBundleLoad"] = "0"
        val downloadPackageInfo = PackageInfo(json)

        if (judgeUpdateModeNew(json, localPackageInfo, downloadPackageInfo)) {
            return
        }

        addExtraData(downloadPackageInfo)
        codePushContext.downloadPackageInfo = downloadPackageInfo
        // 在IO线程下载并安装补丁
        GlobalScope.launch(Dispatchers.IO) {
            installRunnable()
            this.cancel()
        }
    }

    /**
     * Returns true when no update is needed. That happens when the patch codes are equal, and the
     * load-finished event is emitted at once. Before this check it removes the directory of the
     * patch named as previous, but only if that name differs from the incoming patch.
     */
    private fun judgeUpdateModeNew(
        json: JSONObject,
        localPackageInfo: PackageInfo,
        packageInfo: PackageInfo
    ): Boolean {
        val previousPatchName = localPackageInfo.previousPatchName
        if (previousPatchName.isNotEmpty()
            && previousPatchName != packageInfo.getPatchFileFullName()
        ) {
            val previousPatchDir = File(
                codePushContext.codePushBundlesPath + File.separator + previousPatchName
            )
            if (isInsideBundlesDir(previousPatchDir)) {
                ToolHelper.fileTool()?.deleteAllFilesOfDir(previousPatchDir)
            }
        }
        // mod 不为 "0" 时按强制更新处理
        val updateMode = json.getString("mod") ?: "0"
        val patchCode = packageInfo.patchCode
        val localPatchCode = localPackageInfo.patchCode
        if (patchCode == localPatchCode) {
            Debugger.info("无需更新，patchCode = $patchCode, localPatchCode = $localPatchCode", TAG)
            sendInitSuccessEvent()
            return true
        }
        // For example, mod "2" gives "1", while a missing mod or "0" gives "0".
        isForceUpdate = if ("0" != updateMode) {
            "1"
        } else {
            "0"
        }
        return false
    }

    /**
     * The mode and app version are written both to the fields and to the backing JSON, so the two
     * stay the same.
     */
    private fun addExtraData(packageInfo: PackageInfo) {
        val jsonObj = packageInfo.jsonObj
        packageInfo.updateMode = isForceUpdate
        jsonObj["updateMode"] = isForceUpdate
        val appVersionName = appTool()?.appVersionName!!
        packageInfo.appVersion = appVersionName
        jsonObj["appVersion"] = appVersionName
    }

    override fun getJsBundleFile(title: String): String {
        return settingsManager.getJsBundlePath(title)
    }

    /**
     * Takes the text after the first underscore of the current patch name. For example, "p_12"
     * gives "12", "a_b_c" gives "b_c", and a name with no underscore gives "".
     */
    override fun getPatchVersionCode(): String {
        val currentPatchName = getCurrentPatchName()
        val index = currentPatchName.indexOf("_")
        return if (index >= 0) {
            currentPatchName.substring(index + 1)
        } else ""
    }

    /**
     * The flag is cleared before reporting, so each set flag yields one report and one
     * load-finished event.
     */
    fun checkReportInstall() {
        val localPackageInfo = codePushContext.localPackageInfo
        if (localPackageInfo.isNeedReportInstall) {
            localPackageInfo.isNeedReportInstall = false
            CodePushHelper.bundleDownloadCollect(
                localPackageInfo.updateMode,
                "5",
                "",
                localPackageInfo.patchCode,
                localPackageInfo.patchUrl,
                ""
            )
            RnHelper.emitEvent(
                ComponentHelper.getComponent<ReactHelperProtocol>()?.reactInstanceManager as ReactInstanceManager,
                "KSDKPatchLoadFinishedCallbackEvent",
                null
            )
        }
    }

    /**
     * A nonzero result from download or install stops the chain and only emits the load-finished
     * event, so JS is told either way.
     */
    private fun installRunnable() {
        val result = updateManager.downloadPackage(isForceUpdate)
        Debugger.info("result = $result", TAG)
        if (0 != result) {
            sendInitSuccessEvent()
            return
        }
        Debugger.info("download patch success", TAG)
        val result2 = updateManager.install(isForceUpdate)
        Debugger.info("result = $result2", TAG)
        if (0 != result2) {
            sendInitSuccessEvent()
            return
        }
        Debugger.info("install patch success", TAG)

        // On a forced update the downloaded info becomes the local info and a "replaceBundles"
        // event with "[]" is sent instead of the load-finished event.
        if ("1" == isForceUpdate) {
            codePushContext.localPackageInfo = codePushContext.downloadPackageInfo
            ComponentEventHelper.eventHandler("replaceBundles", "[]")
        } else {
            sendInitSuccessEvent()
        }
    }

    private fun sendInitSuccessEvent() {
        RnHelper.emitEvent(
            ComponentHelper.getComponent<ReactHelperProtocol>()?.reactInstanceManager as ReactInstanceManager,
            "KSDKPatchLoadFinishedCallbackEvent",
            null
        )
    }

    private fun getCurrentPatchName(): String {
        return codePushContext.localPackageInfo.getPatchFileFullName()
    }

    /**
     * Reads a system property. "1" deletes only the patch bundles directory, "2" deletes the whole
     * code push directory, and any other value does nothing. Errors are printed and not rethrown,
     * so attach goes on.
     */
    private fun deleteNativePathTemporary() {
        try {
            val operator = SystemPropUtils.getProp("debug.ft.remove.native.patch")
            if ("1" == operator) {
                CodePushHelper.deleteFile(codePushContext.codePushBundlesPath)
            } else if ("2" == operator) {
                CodePushHelper.deleteFile(codePushContext.codePushPath)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs at attach. It removes the directory of the patch that the current local info names as
     * previous.
     */
    private fun deleteUnuseBundle() {
        val previousPatchName = codePushContext.localPackageInfo.previousPatchName
        if (previousPatchName.isNotEmpty()) {
            val previousPatchDir = File(codePushContext.codePushBundlesPath, previousPatchName)
            if (isInsideBundlesDir(previousPatchDir)) {
                fileTool()?.deleteAllFilesOfDir(previousPatchDir)
            }
        }
    }

    /**
     * Canonical paths resolve ".." and symlinks before the compare. The separator suffix rejects
     * both the base directory itself and siblings that share its prefix. For example, a previous
     * name of "../x" resolves outside the base and gives false.
     */
    private fun isInsideBundlesDir(dir: File): Boolean {
        val basePath = File(codePushContext.codePushBundlesPath).canonicalPath
        val dirPath = dir.canonicalPath
        return dirPath.startsWith(basePath + File.separator)
    }

    override fun getReactPackage(): TSRNSdkPatchPackage {
        return TSRNSdkPatchPackage()
    }

    /**
     * The component declares no bundle name of its own.
     */
    override fun bundleName(): Nothing? {
        return null
    }

    override fun moduleName(): String {
        return "SdkPatchComponent"
    }

    companion object {
        const val TAG = "TSRNSdkPatchComponent"
    }
}
