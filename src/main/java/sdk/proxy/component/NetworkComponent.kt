/*
 * Prepares network reporting and registers it with NetworkTools. init stores the report URL and
 * customer-service email from params, and seeds jsonArray from a backtick-separated list.
 * checkDomain then parses the game's JSON and attaches jsonArray under "sdk". It adds the host of
 * each entry in the JSON's "url" array to that same list, builds a NetworkGameInfo from the "game"
 * object and projectInfo(), fills NetworkTools.INSTANCE and calls register. For the result to be
 * complete, init must run before checkDomain, and setLanguage must run before it for the language
 * to reach gameInfo.
 */
package sdk.proxy.component

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.helper.ChannelHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.protocol.function.NetworkProtocol
import com.dratetor.router.utils.Params

import org.bravivia.network.NetworkTools
import org.bravivia.network.bean.NetworkGameInfo

@kotlin.Suppress("unused")
class NetworkComponent :  ExtendServiceComponent(), NetworkProtocol {

    private var reportUrl = ""
    private var customerServiceEmail = ""
    private var jsonArray: JSONArray? = null
    private var language = "cn"

    override fun init(params: Params) {
        super.init(params)
        getParams(params)
    }

    override fun setLanguage(language: String) {
        Debugger.info("NetworkComponent|set language|$language")
        // An empty language falls back to "cn".
        this.language = if (language.isEmpty()) "cn" else language
    }

    override fun checkDomain(info: String) {
        Debugger.info("NetworkComponent|checkDomain|$info")
        try
        {
            val jsonObj = JSONObject.parseObject(info)
            // Stores the array itself, so hosts that getGameFileHttp adds below also appear when
            // jsonObj is serialized for register. If init never ran, null is stored here, and the
            // array created later is not attached.
            jsonObj["sdk"] = jsonArray          // 追加sdk上报接口内容
            val gameObj = jsonObj.getJSONObject("game")
            val projectName = gameObj.getString("projectName")
            val userId = gameObj.getString("userId")
            val serverId = gameObj.getString("serverId")
            val appId = projectInfo().appId
            val sdkId = projectInfo().channel
            val sdkVersion = projectInfo().sdkVersion

            val gameInfo = NetworkGameInfo(appId , projectName , sdkId , sdkVersion , userId , serverId )
            gameInfo.language = language
            getGameFileHttp(info)
            Debugger.info(gameInfo.toString())
            NetworkTools.INSTANCE.updateUrl = reportUrl
            NetworkTools.INSTANCE.gameInfo = gameInfo
            NetworkTools.INSTANCE.customerServiceEmail = customerServiceEmail
            NetworkTools.INSTANCE.deviceId = ChannelHelper.imei
            // activity!! throws if no activity is attached. Any exception in this block, for
            // example a missing "game" object, is only logged. NetworkTools fields assigned before
            // the failing step keep their new values.
            NetworkTools.INSTANCE.register( activity!! , jsonObj.toString() )
        }catch (e: Exception)
        {
            Debugger.info("NetworkComponent|Json 解析异常|${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * U3D to checkDomain
     */
    fun u3dCheckDomain(params: Params){
        checkDomain(params.getString("info"))
    }

    /**
     * U3D to setLanguage
     */
    fun u3dSetLanguage(params: Params){
        setLanguage(params.getString("language"))
    }

    /***
     * Params parse
     */
    private fun getParams(params: Params)
    {
        Debugger.info("NetworkComponent|解析params")
        // "p1" holds backtick-separated entries, so "a`b" adds "a" and "b" to jsonArray.
        val sdkJsonString = params.get("p1").toString()
        this.reportUrl = params.getString("p2")
        this.customerServiceEmail = params.getString("p3")

        Debugger.info("NetworkComponent|上报URL|$reportUrl")
        Debugger.info("NetworkComponent|sdkJsonString|$sdkJsonString")
        Debugger.info("NetworkComponent|customerServiceEmail|$customerServiceEmail")
        // The array is replaced on each init, which discards hosts added by earlier checkDomain
        // calls.
        this.jsonArray =  JSONArray()

        if (sdkJsonString.isEmpty()) return
        val strings = sdkJsonString.split("`")
        this.jsonArray!!.addAll(strings.toList())
    }

    private fun getGameFileHttp(jsonString: String?)
    {
        try
        {
            val jsonObj = JSON.parseObject(jsonString)
            val jsonArray = jsonObj.getJSONArray("url")
            if (jsonArray != null && jsonArray.size > 0)
            {
                for (i in 0 until jsonArray.size)
                {
                    val url = jsonArray[i].toString()
                    var index = 0
                    if (url != null)
                    {
                        try
                        {
                            index = url.indexOf("//", index) + 2
                            val domain = url.substring(index, url.indexOf("/", index))
                            if (this.jsonArray == null) this.jsonArray = JSONArray()
                            // Hosts already in the list, including those from init, are not added
                            // again, so repeated checkDomain calls do not duplicate entries.
                            if (!jsonAryHasEelment(domain, this.jsonArray!!))
                                this.jsonArray!!.add(domain)
                        }catch (e: Exception) { }
                    }
                }
            }
        }catch (e: Exception)
        {
            e.printStackTrace()
        }
    }


    /**
     * 检查JsonArray中是否包含某个元素
     */
    private fun jsonAryHasEelment(msg: String, ary: JSONArray): Boolean
    {
        var result = false
        val len = ary.size
        try
        {
            for (i in 0 until len)
            {
                val gSdkAry =  ary[i].toString()
                // Compares each element's string form and returns on the first match; the result
                // is false when nothing matches or the array is empty.
                if (msg == gSdkAry) return true
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
        return result
    }
}
