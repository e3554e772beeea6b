/*
 * Loads the saved patch record once, at construction, and picks which bundle file to load for a
 * given name. The init block puts the parsed record into context.localPackageInfo, and
 * getJsBundlePath reads it from there, so a manager must be built before any lookup. A lookup
 * prefers an unpacked patch bundle, then a bundle in the index directory, then the assets path. It
 * wipes the code-push directory when the record does not match the native code. When a patch
 * bundle is picked, collectBundleInstall marks the record as loaded, saves it and flags an install
 * report as needed.
 */
package com.ft.sdk.patch.manager

import android.text.TextUtils

import com.alibaba.fastjson.JSONObject

import com.ft.sdk.patch.CodePushContext
import com.ft.sdk.patch.helper.CodePushHelper
import com.ft.sdk.patch.model.PackageInfo
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ProxyPool

import java.io.File

class SettingsManager(context: CodePushContext) : BaseManager(context) {

    private val INDEX_BUNDLE_ASSETS_PATH = "assets://"

    init {
        val packageFile = File(context.codePushPackagePath)
        var jsonObj: JSONObject
        if (packageFile.exists()) {
            jsonObj = CodePushHelper.readFromJson(packageFile)
        } else {
            jsonObj = JSONObject()
        }
        context.localPackageInfo = PackageInfo(jsonObj)
    }

    fun getJsBundlePath(name: String): String {
        var bundlePath: String
        // 先判断本地补丁文件是否存在，不存在默认取原有补丁
        val bundleFile = File(context.indexBundleDir, "$name.bundle")
        bundlePath = if (bundleFile.exists()) {
            bundleFile.absolutePath
        } else {
            INDEX_BUNDLE_ASSETS_PATH + name + ".bundle"
        }
        try {
            val packageInfo = context.localPackageInfo
            // 如果补丁的基础版本号与当前sdk内置的版本号不一致，则直接删除本地存放的所有补丁信息
            val projectInfo = ProxyPool.getInstance().projectInfo
            val patchFileFullName = packageInfo.patchFileFullName
            // An empty patch name also takes the else branch, so having no recorded patch clears
            // the code-push directory too.
            if (patchFileFullName.isNotEmpty() && patchFileFullName.startsWith(projectInfo.nativeCode)) {
                val bundleFile =
                    File(File(context.codePushBundlesPath, patchFileFullName), "$name.bundle")
                // 如果补丁文件的基础版本号与当前的版本一致，且对应的bundle文件存在，才可以使用，否则用apk内置的
                val appToolProtocol = ToolHelper.appTool()
                if (appToolProtocol?.appVersionName == packageInfo.appVersion && bundleFile.exists()) {
                    bundlePath = bundleFile.absolutePath
                    collectBundleInstall(packageInfo)
                }
            } else {
                // 如果补丁文件夹下的版本与当前的版本不一致，则全部删除
                val fileToolProtocol = ToolHelper.fileTool()
                fileToolProtocol?.deleteAllFilesOfDir(File(context.codePushPath))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Debugger.info("[CODE_PUSH] => bundle path : $bundlePath", TAG)
        return bundlePath
    }

    private fun collectBundleInstall(packageInfo: PackageInfo){
        //当前应用启动并已经加载了补丁文件,且当前补丁文件信息正常，没有安装上报，上报bundle安装状态
        if ("0" == packageInfo.isCurrentBundleLoad && !TextUtils.isEmpty(packageInfo.patchCode) && !TextUtils.isEmpty(
                packageInfo.patchUrl
            )
        ) {
            packageInfo.isCurrentBundleLoad = "1"
            packageInfo.jsonObj.put("isCurrentBundleLoad", "1")
            CodePushHelper.writeToJson(
                packageInfo.jsonObj,
                File(context.codePushPackagePath)
            )
            packageInfo.setNeedReportInstall(true)
        }
    }

}
