/*
 * Adds shared services for the game side: crash-report tagging and environment checks at init,
 * saving game-entry info, permission queries with replies sent to the game, language and area
 * settings, and opening the app store page. init tags the crash reporters and then checks for
 * root, xposed or listed running services, reporting a hit through assistCheck. The permission
 * methods look up a PermissionProtocol component in ComponentPool; when none is registered they
 * report no problem, return "0" and may send a success event to the game. mArea is set by gameArea
 * and read by enterGame, so gameArea must be called first for the area to be saved.
 */
package com.dratetor.router.component

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.alibaba.fastjson.JSONObject

import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.protocol.function.PermissionProtocol
import com.dratetor.router.protocol.function.UniversalComponentProtocol
import com.dratetor.router.utils.Params

class UniversalComponent: ExtendServiceComponent(), UniversalComponentProtocol {

    /**
     * Event names passed to createEventWithSuccess and sent to the game through callUnity.
     */
    private val DO_CHECK_REQ_PERMISSIONS: String = "doCheckRequisitePermissions"
    private val DO_CHECK_PERMISSIONS: String = "doCheckPermissions"

    /**
     * Service class names checked in init, only when the device is not detected as rooted.
     */
    private val fengwoServices = arrayOf(
        "com.cyjh.mq.service.IpcService",
        "com.cyjh.gundam.service.ScriptService.p",
        "com.cyjh.gundam.fengwoscript.service.ScriptService"
    )

    /**
     * assistCheck sends a report only when this is non-null.
     */
    private var collectionProtocol: CollectionProtocol? = null

    override fun getDomain(): String {
        return projectInfo().proxyDomain
    }

    override fun getNewPushDomain(): String {
        return projectInfo().newPushDomain
    }

    override fun init(params: Params) {
        // super.init runs first; the crash-report tagging and environment checks follow it.
        super.init(params)
        // Each crash-report class is tried in its own try block, so if the first is missing and
        // Class.forName throws, the second is still tried; failures are only logged.
        try {
            val crashReportClass = Class.forName("com.tencent.bugly.crashreport.CrashReport")
            val putUserData = crashReportClass.getMethod(
                "putUserData",
                Context::class.java,
                String::class.java,
                String::class.java
            )
            // Static method, so the receiver is null; the device id comes from channelComponent
            // and is passed as null if that component is absent.
            putUserData.invoke(
                null,
                getContext(),
                "sdkUniqueId",
                ComponentPool.getInstance().channelComponent?.imei
            )
            Debugger.info("You are using bugly")
        } catch (e: Exception) {
            Debugger.info("Maybe you are not using bugly, looking at me!$e")
        }

        try {
            val crashReportClass = Class.forName("com.obbedex.bugfly.crashreport.CrashReport")
            val putUserData = crashReportClass.getMethod(
                "putUserData",
                Context::class.java,
                String::class.java,
                String::class.java
            )
            putUserData.invoke(
                null,
                getContext(),
                "sdkUniqueId",
                ComponentPool.getInstance().channelComponent?.imei
            )
            Debugger.info("You are using bugfly")
        } catch (e: Exception) {
            Debugger.info("Maybe you are not using bugfly, looking at me!$e")
        }

        // A rooted device reports "root" or "root,xposed" and skips the service scan; otherwise
        // the scan stops at the first running service, so init sends at most one report.
        if (checkTool()?.checkIsRoot() == true) {
            assistCheck(if (checkTool()?.checkIsXposedExist() == true) "root,xposed" else "root")
        } else {
            for (service in fengwoServices) {
                val state = appTool()?.isServiceRunning(service) ?: false
                if (state) {
                    assistCheck("fengwo")
                    break
                }
            }
        }
    }

    override fun enterGame(params: Params) {
        val json = JSONObject()
        json["area"] = mArea
        json["serverId"] = roleInfo().serverId
        json["serverName"] = roleInfo().serverName
        json["roleId"] = roleInfo().id
        // Stored in whole seconds as a string; for example, 1700000000123 ms becomes "1700000000".
        json["lastEnterTime"] = (System.currentTimeMillis() / 1000).toString()
        // The key includes the account uid, so each account keeps one record, which the next call
        // overwrites.
        projectTool()?.saveProxyInfo("sdk.proxy.gameinfo.${accountInfo().uid}", json.toString())
    }

    fun checkRequisitePermissions() {
        val permissionProtocol =
            ComponentPool.getInstance().getComponent(PermissionProtocol::class.java.canonicalName ?: "")
        // With no registered PermissionProtocol, the game is told at once that the check
        // succeeded; when one is registered, nothing is sent from here.
        if (!(permissionProtocol is PermissionProtocol)) {
            gameProxyTool()?.apply {
                val params = createEventWithSuccess(DO_CHECK_REQ_PERMISSIONS, "")
                callUnity(params?.toJSONString())
            }
        }
    }

    fun doCheckPermissions(params: Params) {
        val permissionProtocol =
            ComponentPool.getInstance().getComponent(PermissionProtocol::class.java.canonicalName ?: "")
        if (!(permissionProtocol is PermissionProtocol)) {
            gameProxyTool()?.apply {
                val params = createEventWithSuccess(DO_CHECK_PERMISSIONS, "")
                callUnity(params?.toJSONString())
            }
        }
    }

    fun gameHasRequisiteSelfPermissions(): String {
        var result = "0"
        val permissionProtocol =
            ComponentPool.getInstance().getComponent(PermissionProtocol::class.java.canonicalName ?: "") as? PermissionProtocol
        // With no PermissionProtocol the answer is "0" and the success event is still sent.
        if (permissionProtocol == null) {
            result = "0"
            gameProxyTool()?.apply {
                val params = createEventWithSuccess(DO_CHECK_REQ_PERMISSIONS, "")
                callUnity(params?.toJSONString())
            }
            return result
        }

        val bjmPermission: String = appTool()?.getMetaData("bjm_permission") ?: ""

        // The bjm_permission meta-data holds permissions joined by backticks; "a`b" is checked as
        // ["a","b"]. The result is "1" only if the list is non-empty and some permission is
        // missing.
        if (bjmPermission.isNotEmpty() && !(permissionProtocol.hasSelfPermissions(bjmPermission.split("`").toTypedArray()))) {
            result = "1"
        }

        // A "0" result also sends the success event, so the game hears nothing from this method
        // when it returns "1".
        if (result == "0") {
            gameProxyTool()?.apply {
                val params = createEventWithSuccess(DO_CHECK_REQ_PERMISSIONS, "")
                callUnity(params?.toJSONString())
            }
        }

        return result
    }

    /**
     * Same backtick format as above, but no event is sent; a missing PermissionProtocol also gives
     * "0".
     */
    fun gameHasSelfPermissions(permissions: String): String {
        val permissionProtocol =
            ComponentPool.getInstance().getComponent(PermissionProtocol::class.java.canonicalName ?: "") as? PermissionProtocol
        if (permissionProtocol == null) {
            return "0"
        }

        if (!(permissionProtocol.hasSelfPermissions(permissions.split("`").toTypedArray()))) {
            return "1"
        }
        return "0"
    }

    fun setLanguage(params: Params) {
        // The new language becomes the default for later getStringRes calls.
        ProxyPool.getInstance().currentLanguageName = params.getString("language", "game_language")
    }

    /**
     * Stays empty until gameArea is called, and enterGame saves it as it is.
     */
    private var mArea: String = ""
    fun gameArea(value: String) {
        mArea = value
    }

    /**
     * 跳转到应用商店下载
     */
    fun openAppStore(packageName: String) {
        var pkgName: String? = packageName
        // An empty name falls back first to appTool's package name, then to the context's own;
        // with "" and no appTool, the context package is used.
        pkgName = if (packageName.isNotEmpty()) pkgName else null
        pkgName = pkgName ?: appTool()?.currentAppPackageName
        pkgName = pkgName ?: getContext().packageName

        try {
            val uri = Uri.parse("market://details?id=$pkgName")
            val it = Intent(Intent.ACTION_VIEW, uri)
            // The context may not be an Activity, and starting an activity from a non-Activity
            // context needs this flag; any failure, such as no store app to handle the market URI,
            // is printed and ignored.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            getContext().startActivity(it)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun assistCheck(errorInfo: String) {
        val collectInfo = CollectInfo()
        // Every environment report uses this fixed askType; only errorInfo changes.
        collectInfo.askType = "127"
        collectInfo.errorInfo = errorInfo
        collectionProtocol?.networkError(collectInfo)
    }

    override fun sendMessage(params: Params) {

    }

}
