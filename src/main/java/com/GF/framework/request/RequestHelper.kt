/*
 * Builds endpoint URLs from project info and a set of candidate domains, posts through
 * HttpUtility, and fails over between domains. Domains are read once from a component's
 * getDomain() string into mUrlMap, each marked usable. Any HTTP error marks the current domain
 * unusable and reissues the same request. Once none is left, the map is reset and the caller's
 * onError runs. request is synchronized, but retries are started from the HTTP callback.
 */
package com.GF.framework.request

import com.obbedex.http.HttpUtility
import com.obbedex.http.callback.StringCallback
import com.obbedex.http.config.HttpMethod
import com.dratetor.router.core.Util
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.Common
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.UniversalComponentProtocol
import com.dratetor.router.utils.NotFoundComponentException
import com.dratetor.router.utils.Params
import okhttp3.Call
import okhttp3.Response

object RequestHelper {
    /**
     * Maps each domain to whether it is still usable.
     */
    private val mUrlMap = HashMap<String, Boolean>()
    private var url = ""

    @Synchronized
    fun request(suffix: String, params: Map<String, String>?, callback: StringCallback) {
        try {
            // Loads only while the map is empty, which is on first use or after requestError has
            // cleared it.
            if(mUrlMap.isEmpty()) {
                val component = ComponentPool.getInstance().getComponent(UniversalComponentProtocol::class.java.canonicalName ?: "") as? UniversalComponentProtocol
                val domain = component?.getDomain()
                // Domains are separated by '`'; each one starts out usable
                val list = domain?.split("`") ?: emptyList()
                list.forEach {
                    mUrlMap[it] = true
                }
            }
        } catch (e: NotFoundComponentException) {
            Debugger.info(e.message.toString())
        }

        val channelParams: Params = Util.getChannelComponent()?.getParam(Common.COMPONENT_PARAMS) as Params
        // A value of "1" for is_use_https, or a channel containing "vng", selects https.
        url = if (channelParams.getString("is_use_https") == "1" || ProxyPool.getInstance().projectInfo.channel.contains("vng")) "https" else "http"
        url += "://" + getValidUrl() + "/rest/" + ProxyPool.getInstance().projectInfo.channel + "/" + ProxyPool.getInstance().projectInfo.serverVersion + "/" + ProxyPool.getInstance().projectInfo.appTitle + ProxyPool.getInstance().projectInfo.extraSign + "/" + suffix
        try {
            HttpUtility.getInstance().execute(HttpMethod.POST, url, params, object : StringCallback() {
                override fun onResponse(s: String) {
                    Debugger.info("http request success :" + s)
                    callback.onResponse(s)
                }

                override fun onError(call: Call?, e: Exception) {
                    Debugger.info("http request error :" + e.message)
                    requestError(suffix, params, callback)
                }

                override fun onError(call: Call?, response: Response?, e: Exception) {
                    Debugger.info("http request error 1:" + e.message)
                    requestError(suffix, params, callback)

                }
            })
        } catch (e: Exception) {
            Debugger.info(e.message.toString())
            // A failure to start the call goes straight to the caller without trying another
            // domain.
            callback.onError(null, e)
        }

    }

    // Marks the failing domain unusable and retries with the next one, if any is left
    private fun requestError(suffix: String, params: Map<String, String>?, callback: StringCallback) {
        mUrlMap.put(getValidUrl(), false)
        val stringProtocol = ToolHelper.stringTool()
        // If no usable domain is left after marking, every domain has failed. Clearing the map
        // makes the next request reload the list with all domains usable again.
        if (stringProtocol != null && stringProtocol!!.isEmpty(getValidUrl())) {
            mUrlMap.clear()
            callback.onError(null, Exception("http request error: no usable domain"))
            return
        }
        request(suffix, params, callback)

    }

    /**
     * Returns the URL of the latest attempt, including retries.
     */
    fun getUrl(): String = url

    /**
     * Returns the first key marked true in HashMap iteration order, which need not match the
     * configured order. Returns "" when none is usable.
     */
    private fun getValidUrl(): String {
        mUrlMap.keys.forEach {
            if (mUrlMap[it] == true) {
                return it
            }
        }
        return ""
    }
}
