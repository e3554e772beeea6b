/*
 * Bridges the game proxy to the HWYBrowser web view. It builds a string parameter map from
 * account, project and role data, initializes the browser with that map, and opens URLs with an
 * orientation read from the screen tool and an optional background parsed from JSON. Browser
 * results go back to the game by two routes: the init callback forwards its response as a red-dot
 * update event, and the close callback reports the close through onProxyToGame and callUnity.
 * Account fields come from a registered HwyProtocol component when one exists, otherwise from
 * AccountInfo. The object keeps no fields, so the HWYBrowser singleton is the only shared state.
 */
package sdk.proxy.component

import android.app.Activity
import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

import com.gf.sdk.client.browser.HWYBrowser
import com.gf.sdk.client.browser.bridge.HWYBrowserCloseCallback
import com.dratetor.router.helper.ChannelHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.AccountInfo
import com.dratetor.router.model.ProjectInfo
import com.dratetor.router.model.RoleInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.HwyProtocol

object BrowserHelper {

    fun initBrowser(
        activity: Activity?,
        headUrl: String,
        sex: String,
        accountInfo: AccountInfo,
        projectInfo: ProjectInfo,
        roleInfo: RoleInfo
    ) {

        // assembleParams returns a mutable linked map, so the head image URL and sex are appended
        // after the account, project and role entries and keep that order.
        val params = assembleParams(accountInfo, projectInfo, roleInfo).also {
            it["headurl"] = headUrl
            it["sex"] = sex
        }

        Debugger.info(String.format("init data station params : %s", params.toString()))

        // The callback's second argument is taken as the JSON text of the browser's response and
        // cast to String.
        HWYBrowser.getInstance().init(params) { _, hwySdk->
            val ret = hwySdk as String
            Debugger.info("data station info : $ret")

            // If gameProxyTool() gives null here, an empty JSONObject is used in place of the
            // event.
            val jsonObject: JSONObject = ToolHelper.gameProxyTool()?.createEventWithSuccess("doRedDotDidUpdate", JSON.parseObject(ret), "") ?: JSONObject()
            // The same event text goes both to onProxyToGame, under the name redDot_did_update,
            // and to callUnity.
            ToolHelper.gameProxyTool()?.onProxyToGame("redDot_did_update", jsonObject.toString())
            ToolHelper.gameProxyTool()?.callUnity(jsonObject.toString())
        }
    }

    fun openBrowser(
        activity: Activity?,
        headUrl: String,
        sex: String,
        openUrl: String?,
        isCheckIdentity: String,
        frameData: String?,
        accountInfo: AccountInfo,
        projectInfo: ProjectInfo,
        roleInfo: RoleInfo
    ) {

        val mWindowBg = generateBg(frameData)
        // screenOrientation() returning true selects LANDSCAPE and false selects VERTICAL; the !!
        // makes a missing screen tool throw NullPointerException.
        val orientation = if (ToolHelper.screenTool()!!.screenOrientation()) HWYBrowser.LANDSCAPE else HWYBrowser.VERTICAL

        // Runs when the browser closes. It notifies the game through onProxyToGame and sends a
        // doCloseDataStation success event through callUnity, and each call uses !!, so a missing
        // game proxy tool throws at close time.
        val callback = HWYBrowserCloseCallback {
            ToolHelper.gameProxyTool()!!.onProxyToGame("close_data_station", "")
            ToolHelper.gameProxyTool()!!.callUnity(ToolHelper.gameProxyTool()!!.createEventWithSuccess("doCloseDataStation", "").toString())
        }
        val eventJsonObject = ToolHelper.gameProxyTool()?.createEventWithSuccess("doCloseDataStation", "")
            ?: JSONObject();

        // A value of "1", or one the string tool judges empty, opens the URL with the full
        // parameter map; any other value, such as "0", opens it without parameters.
        if (isCheckIdentity == "1" ||  ToolHelper.stringTool()!!.isEmpty(isCheckIdentity)){
            val params = assembleParams(accountInfo, projectInfo, roleInfo).also {
                it["headurl"] = headUrl
                it["sex"] = sex
            }
            Debugger.info("openBrowser", String.format("open data station url params : %s", params.toString()))
            HWYBrowser.getInstance().openUrl(activity, openUrl, params, callback, orientation, mWindowBg)
        }else{
            HWYBrowser.getInstance().openUrl(activity, openUrl, callback, orientation, mWindowBg)
        }

    }

    fun destroy() {
        HWYBrowser.getInstance().destroy()
    }

    /**
     * The language is passed straight through, null included, as the browser's default.
     */
    fun setLanguage(language: String?) {
        HWYBrowser.getInstance().setDefaultLanguage(language)
    }

    private fun assembleParams(
        accountInfo: AccountInfo,
        projectInfo: ProjectInfo,
        roleInfo: RoleInfo
    ): MutableMap<String, String> {
        // uuid, appid, uid and, for non-Yc projects, token come from getInfo. For Yc projects,
        // token and ycuid come directly from AccountInfo, and ycuid is empty otherwise. Example:
        // with isYc false and no HwyProtocol component, token is "" and ycuid is "".
        return linkedMapOf(
                "uuid" to getInfo("uuid", accountInfo),
                "appid" to getInfo("appid", accountInfo),
                "rzType" to accountInfo.rzType,
                "token" to if (projectInfo.isYc) accountInfo.token else getInfo("token", accountInfo),
                "uid" to getInfo("uid", accountInfo),
                "channelid" to projectInfo.channel,
                "productid" to projectInfo.appId,
                "rolename" to roleInfo.name,
                "roleid" to roleInfo.id,
                "serverid" to roleInfo.serverId,
                "mac" to ChannelHelper.imei,
                "model" to ToolHelper.appTool()!!.model,
                "sdkv" to projectInfo.sdkVersion,
                "ycuid" to if (projectInfo.isYc) accountInfo.uid else ""
        )
    }

    /**
     * 生成自定义背景
     */
    private fun generateBg(frameData: String?): Map<String?, Map<String, Any>?>? {
        try {
            // Both an empty string and the literal text "null" give null, meaning no custom
            // background.
            return if (!TextUtils.isEmpty(frameData) && frameData != "null") {
                // A top-level JSON value that is not an object fails this cast; the exception is
                // caught below and null is returned.
                JSON.parse(frameData) as Map<String?, Map<String, Any>?>
            } else null
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    private fun getInfo(key: String, accountInfo: AccountInfo) : String{
        // The component is looked up by HwyProtocol's canonical class name, and a missing or
        // non-HwyProtocol entry becomes null.
        val hwyComponent =  ComponentPool.getInstance().getComponent(HwyProtocol::class.java.canonicalName ?: "") as? HwyProtocol

        if(hwyComponent != null) {
            // Any key other than these four maps to "".
            return when (key) {
                "uid" -> hwyComponent.uid()
                "uuid" -> hwyComponent.uuid()
                "appid" -> hwyComponent.appid()
                "token" -> hwyComponent.token()
                else -> ""
            }
        }else {
            // Without the component, only "uid" (case-insensitive) has a fallback, taken from
            // AccountInfo; uuid, appid and token all become "".
            return if(key.equals("uid", ignoreCase = true) ) accountInfo.uid else ""
        }
    }
}
