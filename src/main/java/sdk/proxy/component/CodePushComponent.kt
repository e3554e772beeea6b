/*
 * Drives hot updates of React Native bundles. update() receives the server's patch description as
 * JSON, and judgeUpdateMode compares it with the installed package to skip, force-update or do a
 * common update. A background coroutine then downloads and installs the patch through
 * UpdateManager. Paths that end without a forced replacement emit the init-success event to the JS
 * side; a successful forced install instead swaps the local package info and raises
 * replaceBundles. init(params) must run before update(), because it builds the shared
 * CodePushContext and the managers that read and write its package info.
 */
package sdk.proxy.component

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.facebook.react.ReactInstanceManager
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.helper.ComponentEventHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.process.inject
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.protocol.function.react.ReactCodePushProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.dratetor.router.utils.Params
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import sdk.proxy.component.manager.SettingsManager
import sdk.proxy.component.manager.UpdateManager
import sdk.proxy.component.model.PackageInfo
import sdk.proxy.module.CodepushReactPackageManager

class CodePushComponent : ExtendServiceComponent(), ReactCodePushProtocol, ReactBundleProtocol{
    companion object {
        val TAG = CodePushComponent::class.java.simpleName
    }
    init {
        inject(this)
    }

    /**
     * Both managers are created in init(params); touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var updateManager: UpdateManager
    private lateinit var settingsManager: SettingsManager
    private var reactHelperProtocol: ReactHelperProtocol ?= null

    private lateinit var codePushContext: CodePushContext
    /**
     * Mode chosen by judgeUpdateMode, FORCE_UPDATE ("1") or COMMON_UPDATE ("0"). addExtraData and
     * installRunnable read it later, and it keeps its value from the previous update() call.
     */
    private var isForceUpdate = CodePushConstants.COMMON_UPDATE
    /**
     * JSON array text taken from the update payload and passed on with replaceBundles after a
     * forced install; it is an empty array when absent.
     */
    private var resendEvents = "[]"

    override fun init(params: Params) {
        super.init(params)
        // The context is built first so that both managers receive the same CodePushContext and
        // share its local and download package info.
        context.let {
            codePushContext = CodePushContext(it)
            updateManager = UpdateManager(codePushContext)
            settingsManager = SettingsManager(codePushContext)
        }
    }

    override fun update(updateData: String) {
        val jsonObj = JSON.parseObject(updateData)
        resendEvents = jsonObj.getString("resendEvents") ?: "[]"
        // resendEvents is removed so it is not part of the PackageInfo built from the remaining
        // JSON.
        jsonObj.remove("resendEvents")
        val localPackageInfo = codePushContext.localPackageInfo
        // Records the installed patch name as previousPatchName of the offered package and marks
        // it not yet loaded, before the PackageInfo is built.
        jsonObj.put(CodePushConstants.PREVIOUS_PATCH_NAME, localPackageInfo.patchFileFullName)
        jsonObj.put(CodePushConstants.IS_CURRENT_BUNDLE_LOAD, CodePushConstants.BUNDLE_NOT_LOAD)
        val downloadPackageInfo = PackageInfo(jsonObj)
        // When no update is needed, judgeUpdateMode has already emitted the init-success event.
        if (judgeUpdateMode(jsonObj, localPackageInfo, downloadPackageInfo)) return
        addExtraData(downloadPackageInfo)
        // Only a non-empty patchUrl starts a download. The package is stored on the context first,
        // because the download and install steps read codePushContext.downloadPackageInfo.
        if (downloadPackageInfo.patchUrl.isNotEmpty()) {
            codePushContext.downloadPackageInfo = downloadPackageInfo
            // Download and install run on the IO dispatcher, and cancel() ends the coroutine once
            // installRunnable returns.
            GlobalScope.launch(Dispatchers.IO) {
                installRunnable()
                cancel()
            }
        } else {
            sendInitSuccessEvent()
        }
    }
    /**
     * 判断更新模式；无需更新时通知初始化完成并返回 true
     */
    private fun judgeUpdateMode(jsonObj: JSONObject, localPackageInfo: PackageInfo, downloadPackageInfo: PackageInfo) : Boolean {
        val lastForceVersion = jsonObj.getString("lastForceVersion")
        // Without lastForceVersion or patchCode there is nothing to compare, so initialization is
        // reported complete and the update is skipped.
        if (lastForceVersion.isNullOrEmpty() || downloadPackageInfo.patchCode.isEmpty()) {
            Debugger.info("没有补丁信息，无需更新", TAG)
            sendInitSuccessEvent()
            return true
        }
        val prePatchName = localPackageInfo.previousPatchName
        // Deletes the folder of the previously installed patch, unless it is the very patch now
        // being offered.
        if (prePatchName.isNotEmpty() && prePatchName != downloadPackageInfo.patchFileFullName) {
            ToolHelper.fileTool()?.deleteAllFilesOfDir(File("${codePushContext.codePushBundlesPath}${File.separator}${prePatchName}"))
        }
        if (localPackageInfo.patchCode.isNotEmpty()) {
            val localBinaryVersion = appTool()?.appVersionName
            // The local patch is compared only when it was installed for the running app version
            // name; otherwise control falls through to the comparison below.
            if (localBinaryVersion == localPackageInfo.appVersion) {
                // Codes are parsed with toInt. Example: local 3 with lastForceVersion 5 forces;
                // local 5, force 5, offered 6 is a common update; local 6 with offered 6 needs no
                // update.
                if(localPackageInfo.patchCode.toInt() < lastForceVersion.toInt()) {
                    isForceUpdate = CodePushConstants.FORCE_UPDATE
                    return false
                }
                if(localPackageInfo.patchCode.toInt() < downloadPackageInfo.patchCode.toInt()) {
                    isForceUpdate = CodePushConstants.COMMON_UPDATE
                    return false
                }
                Debugger.info("无需更新，lastForceVersion = ${lastForceVersion}, patchCode = ${downloadPackageInfo.patchCode}, localPatchCode = ${localPackageInfo.patchCode}", TAG)
                sendInitSuccessEvent()
                return true
            }
        }

        // Reached with no local patch or one from another app version. Example: offered 6 over
        // lastForceVersion 5 is a common update, while offered 4 with lastForceVersion 4 forces.
        if (downloadPackageInfo.patchCode.toInt() > lastForceVersion.toInt()) {
            isForceUpdate = CodePushConstants.COMMON_UPDATE
        } else {
            isForceUpdate = CodePushConstants.FORCE_UPDATE
        }
        return false
    }

    /**
     * Writes the chosen mode and the app version name into both the PackageInfo fields and its
     * JSON; a null app version throws NullPointerException.
     */
    private fun addExtraData(downloadPackageInfo: PackageInfo) {
        downloadPackageInfo.updateMode = isForceUpdate
        downloadPackageInfo.jsonObj.put(CodePushConstants.UPDATE_MODE, isForceUpdate)
        val appVersion = appTool()?.appVersionName ?: throw NullPointerException()
        downloadPackageInfo.appVersion = appVersion
        downloadPackageInfo.jsonObj.put(CodePushConstants.APP_VERSION, appVersion)
    }

    override fun getJsBundleFile(title: String): String {
        return settingsManager.getJsBundlePath(title)
    }

    override fun getReactPackage(): Any {
        return CodepushReactPackageManager()
    }

    /**
     * Downloads, then installs, with the current mode, and stops with an init-success event at the
     * first result other than SUCCESS (0).
     */
    private fun installRunnable() {
        val downloadPackageResult = updateManager.downloadPackage(isForceUpdate)
        Debugger.info("result = $downloadPackageResult", TAG)
        if (downloadPackageResult != CodePushConstants.SUCCESS) {
            sendInitSuccessEvent()
            return
        }
        Debugger.info("download patch success", TAG)
        val installResult = updateManager.install(isForceUpdate)
        Debugger.info("result = $installResult", TAG)
        if (installResult != CodePushConstants.SUCCESS) {
            sendInitSuccessEvent()
            return
        }

        Debugger.info("install patch success", TAG)
        // A forced install makes the downloaded package the local one and requests bundle
        // replacement. A common install only reports init success, without swapping in the new
        // patch here.
        if (CodePushConstants.FORCE_UPDATE == isForceUpdate) {
            codePushContext.localPackageInfo = codePushContext.downloadPackageInfo
            ComponentEventHelper.eventHandler("replaceBundles", resendEvents)
        } else {
            sendInitSuccessEvent()
        }
    }

    /**
     * Emits codePushEvent with eventName sendInitSuccessEvent through the React instance manager
     * taken from reactHelperProtocol.
     */
    private fun sendInitSuccessEvent() {
        val jsonObj = JSONObject()
        jsonObj.put("eventName", "sendInitSuccessEvent")
        RnHelper.emitEvent(reactHelperProtocol?.reactInstanceManager as ReactInstanceManager, "codePushEvent", jsonObj.toString())
    }

    /**
     * bundleName and moduleName return the same identifier.
     */
    override fun bundleName(): String {
        return "dratetorCodepush"
    }

    override fun moduleName(): String {
        return "dratetorCodepush"
    }

}
