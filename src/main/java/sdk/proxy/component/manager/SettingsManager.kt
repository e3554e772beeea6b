/*
 * Picks where each JS bundle is loaded from, preferring an installed patch over the packaged
 * assets. Construction loads the stored package JSON into context.localPackageInfo, and
 * getJsBundlePath then reads it. The manager must therefore be built before any path is requested.
 */
package sdk.proxy.component.manager

import com.alibaba.fastjson.JSONObject

import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger

import java.io.File

import sdk.proxy.component.CodePushContext
import sdk.proxy.component.helper.CodePushHelper
import sdk.proxy.component.model.PackageInfo

class SettingsManager(context: CodePushContext) : BaseManager(context) {

    private val BASIC_BUNDLE_PATH = "assets://dratetor/bundles"

    /**
     * A missing package file gives an empty JSON object, so the PackageInfo carries no patch data
     * and every path falls back to assets.
     */
    init {
        val codePushPackageFile = File(context.codePushPackagePath)
        val packageInfoJson = if (codePushPackageFile.exists()) {
            CodePushHelper.readFromJson(codePushPackageFile)
        } else {
            JSONObject()
        }
        context.localPackageInfo = PackageInfo(packageInfoJson)
    }

    fun getJsBundlePath(name: String): String {
        var bundlePath = "$BASIC_BUNDLE_PATH${File.separator}$name.bundle"
        val localPackageInfo = context.localPackageInfo
        if (null != localPackageInfo.patchFileFullName) {
            // For name "main" and patch file name "p1" this builds
            // <codePushBundlesPath>/p1/bundles/main.bundle.
            val codePushBundlePath = String.format("%s%sbundles%s%s.bundle",
                    File(context.codePushBundlesPath, localPackageInfo.patchFileFullName).absolutePath,
                    File.separator, File.separator, name)
            val appVersionName = ToolHelper.appTool()?.getAppVersionName()
            // The patch is used only when it was recorded for the running app version and its
            // bundle file exists on disk; otherwise the assets path is kept.
            if (appVersionName == localPackageInfo.appVersion && File(codePushBundlePath).exists()) {
                collectBundleInstall(localPackageInfo)
                bundlePath = codePushBundlePath
            }
        }
        Debugger.info("[CODE_PUSH] => bundle path : %s$bundlePath", TAG)
        return bundlePath
    }

    private fun collectBundleInstall(localPackageInfo: PackageInfo) {
        // Only the flag "0" leads to a report, and a null flag never matches. The flag is set to
        // "1" and saved to the package file before reporting, so later loads of the same patch
        // skip this.
        if ("0" == localPackageInfo.isCurrentBundleLoad) {
            if (localPackageInfo.patchCode.isNullOrEmpty() || localPackageInfo.patchUrl.isNullOrEmpty()) {
                return
            }
            localPackageInfo.isCurrentBundleLoad = "1"
            localPackageInfo.jsonObj["isCurrentBundleLoad"] = "1"
            CodePushHelper.writeToJson(localPackageInfo.jsonObj, File(context.codePushPackagePath))
            CodePushHelper.bundleDownloadCollect(
                    localPackageInfo.updateMode, "5", "",
                    localPackageInfo.patchCode, localPackageInfo.patchUrl, "")
        }
    }
}
