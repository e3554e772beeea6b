/*
 * Holds process-wide router flags, keys for game-role data and small helpers. init reads
 * ProjectInfo from ProxyPool and caches a comma-split plugin list, which getTitle then searches.
 * init must run before getTitle, because reading the lateinit list before it is assigned throws.
 * The error helpers first look up NktProtocol in ComponentPool and do nothing when it is not
 * registered.
 */
package com.dratetor.router.core

import android.app.Activity
import com.dratetor.router.component.ChannelServiceComponent
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.NktProtocol
import sdk.proxy.protocol.AppToolProtocol

class Util private constructor() {

    companion object {

        /**
         * Without these names, the property's JVM accessors would be isResolveSdkXml() and
         * setResolveSdkXml(Boolean), clashing with the explicit functions below.
         */
        @get:JvmName("resolveSdkXml") @set:JvmName("resolveSdkXml")
        var isResolveSdkXml = false
        @get:JvmName("initProjectInfo") @set:JvmName("initProjectInfo")
        var isInitProjectInfo = true

        fun setResolveSdkXml(resolveSdkXml: Boolean) {
            isResolveSdkXml = resolveSdkXml
        }

        fun isResolveSdkXml() = isResolveSdkXml

        fun isInitProjectInfo() = isInitProjectInfo

        /**
         * Renamed because the default getter would be getChannelComponent(), the same JVM
         * signature as the function at the bottom.
         */
        val channelComponent: ChannelServiceComponent?
            @JvmName("channelComponentOrNull") get() = getChannelComponent()

        /**
         * 角色登录服务器
         */
        const val PROXY_SERVER_ID = "serverId"
        const val PROXY_SERVER_NAME = "serverName"
        const val PROXY_ROLE_ID = "roleId"
        const val PROXY_AREA = "area"
        const val PROXY_LAST_ENTER_GAME_TIME = "lastEnterTime"

        const val PROXY_INFO = "sdk.proxy.gameinfo."

        private lateinit var sourceTitles: List<String>

        @Synchronized
        fun init() {
            val projectInfo = ProxyPool.getInstance().projectInfo
            // enterType 1 selects ycPlugins; any other value selects plugins. For example, "a,b"
            // becomes ["a", "b"].
            sourceTitles = if (projectInfo.enterType == 1) {
                projectInfo.ycPlugins.split(",")
            } else {
                projectInfo.plugins.split(",")
            }
        }

        @Synchronized
        fun getTitle(titles: List<String>): String {
            // Follows the caller's order: titles ["x", "b"] against a source list ["a", "b"]
            // returns "b"; with no match the result is "".
            for (title in titles) {
                if (sourceTitles.contains(title)) {
                    return title
                }
            }
            return ""
        }

        fun toastError() {
            // The protocol is fetched only as a presence check; the toast appears only when
            // NktProtocol is registered and the context is an Activity.
            val nktProtocol = ComponentPool.getInstance().getComponent(NktProtocol::class.java.canonicalName ?: "") as? NktProtocol
                    ?: return
            val activity = ProxyPool.getInstance().context as? Activity ?: return
            // The toast is posted to the UI thread, so callers on any thread can use this method.
            activity.runOnUiThread {
                val appTool = ToolHelper.appTool()
                appTool?.toastError()
            }
        }

        fun sendErrorMessageWithNkt(e: Exception) {
            try {
                e.printStackTrace()
                val nktProtocol = ComponentPool.getInstance().getComponent(NktProtocol::class.java.canonicalName ?: "") as? NktProtocol
                        ?: return
                val appTool = ComponentPool.getInstance().getComponent(AppToolProtocol::class.java.canonicalName ?: "") as? AppToolProtocol
                // The stack trace text comes from AppToolProtocol; when that component is missing,
                // an empty string is sent.
                nktProtocol.sendErrorMessage(appTool?.getStackTrace(e) ?: "")
            } catch (e: Exception) {
                // A failure while reporting is logged through Debugger and not thrown back to the
                // caller.
                Debugger.exception(e)
            }
        }

        fun getChannelComponent(): ChannelServiceComponent? {
            return ComponentPool.getInstance().channelComponent
        }
    }

}
