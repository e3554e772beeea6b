/*
 * Forwards channel account, payment and exit calls to a channel component, tagging currentEvent
 * with codes 300 to 303. The *RequestParams, *SuccessParams and getUpdateDownloadUrl pass-throughs
 * leave currentEvent untouched. Every call catches any Exception, toasts an error and reports it.
 * loginSuccessParams is the only method that changes data itself: it reads the current account's
 * saved game-info JSON through the project tool and merges it into the login event before handing
 * it on.
 */
package com.dratetor.router.consumer

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

import com.dratetor.router.component.BaseComponent
import com.dratetor.router.component.ChannelServiceComponent
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.core.Util
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.listener.CheckVersionListener
import com.dratetor.router.model.ZhifuInfo
import com.dratetor.router.protocol.lifecycle.ChannelComponentLifecycleProtocol
import com.dratetor.router.utils.Params

import java.util.HashMap

import sdk.proxy.protocol.ProjectToolProtocol

class ChannelComponentLifecycleConsumer  {
    fun login(serviceComponent: ChannelServiceComponent, params: Params?) {
        try {
            serviceComponent.currentEvent = 300
            // A null params selects the no-argument login overload rather than passing an empty
            // Params.
            if (params == null) {
                serviceComponent.login()
            } else {
                serviceComponent.login(params)
            }
        } catch (e: Exception) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(e)
        }
    }

    fun logout(serviceComponent: ChannelServiceComponent) {
        try {
            serviceComponent.currentEvent = 301
            serviceComponent.logout()
        } catch (e: Exception) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(e)
        }
    }

    fun zhifu(
        serviceComponent: ChannelServiceComponent,
        info: ZhifuInfo
    ) {
        try {
            serviceComponent.currentEvent  = 302
            serviceComponent.zhifu(info)
        } catch (e: Exception) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(e)
        }
    }

    /**
     * The cast requires the Extra to also be a BaseComponent. If it is not, the ClassCastException
     * is caught and exitGame is never called.
     */
    fun exitGame(serviceComponent: ChannelComponentLifecycleProtocol.Extra) {
        try {
            (serviceComponent as BaseComponent<*>).currentEvent = 303
            serviceComponent.exitGame()
        } catch (e: Exception) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(e)
        }
    }

    fun loginRequestParams(
        serviceComponent: ServiceComponent,
        params: HashMap<String, String>
    ) {
        try {
            serviceComponent.loginRequestParams(params)
        } catch (e: Exception) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(e)
        }
    }

    fun zhifuRequestParams(
        serviceComponent: ServiceComponent,
        params: HashMap<String, String>
    ) {
        try {
            serviceComponent.zhifuRequestParams(params)
        } catch (e: Exception) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(e)
        }
    }

    fun initSuccessParams(
        serviceComponent: ServiceComponent,
        objJson: JSONObject
    ) {
        try {
            serviceComponent.initSuccessParams(objJson)
        } catch (e: Exception) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(e)
        }
    }

    // Adds the last stored game info of the current account to the login event data.
    fun loginSuccessParams(
        serviceComponent: ServiceComponent,
        objJson: JSONObject
    ) {
        try {
            val tag = "sdk.proxy.gameinfo."
            val projectTool: ProjectToolProtocol? = ToolHelper.projectTool()
            val gameInfo: String = if (projectTool != null) {
                // With uid "42" the key is "sdk.proxy.gameinfo.42". With no channel component or
                // account info, the key is just the tag.
                val ss: String = tag + (Util.getChannelComponent()?.accountInfo?.uid ?: "")
                // A missing tool or a missing stored value both yield "{}", so each field read
                // below falls back to "".
                projectTool.getProxyInfoByKey(ss) ?: "{}"
            } else {
                "{}"
            }
            val obj: JSONObject? = JSON.parseObject(gameInfo)
            val area: String = obj?.getString("area") ?: ""
            val serverId: String = obj?.getString("serverId") ?: ""
            val serverName: String = obj?.getString("serverName") ?: ""
            val roleId: String = obj?.getString("roleId") ?: ""
            val lastEnterTime: String = obj?.getString("lastEnterTime") ?: obj?.getString("") ?: ""
            // eventData and its obj are created when absent, so the five last_* fields are always
            // written even if the incoming JSON lacks them.
            val eventDataJson: JSONObject = objJson.getJSONObject("eventData") ?: JSONObject()
            val eventObjJson: JSONObject = eventDataJson.getJSONObject("obj") ?: JSONObject()
            eventObjJson.put("last_area", area)
            eventObjJson.put("last_server_id", serverId)
            eventObjJson.put("last_server_name", serverName)
            eventObjJson.put("last_role_id", roleId)
            eventObjJson.put("last_enter_time", lastEnterTime)
            // These put calls attach newly created objects to their parents. When the objects
            // already existed, they just store the same references again.
            eventDataJson.put("obj", eventObjJson)
            objJson.put("eventData", eventDataJson)
            serviceComponent.loginSuccessParams(objJson)
        } catch (e: Exception) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(e)
        }
    }

    fun getUpdateDownloadUrl(
        serviceComponent: ChannelServiceComponent,
        listener: CheckVersionListener
    ) {
        try {
            serviceComponent.getUpdateDownloadUrl(listener)
        } catch (e: Exception) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(e)
        }
    }
}
