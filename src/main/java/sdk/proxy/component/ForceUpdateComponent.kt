/*
 * Checks for an app update by posting the same signed parameter map to every configured host at
 * once and acting on the first usable reply. interceptInit must run before checkUpdate, because it
 * sets the URL scheme and the host list. The succeed flag stops later replies from acting a second
 * time. errorCount adds up failed requests across hosts, and only when the count equals the number
 * of hosts is the listener told onFail and a retry dialog shown, which calls checkUpdate again.
 */
package sdk.proxy.component

import android.app.AlertDialog
import android.content.Context
import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

import com.obbedex.http.HttpUtility
import com.obbedex.http.callback.StringCallback
import com.obbedex.http.config.HttpMethod
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.listener.CheckUpdateListener
import com.dratetor.router.listener.CheckVersionListener
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.protocol.function.UniversalComponentProtocol
import com.dratetor.router.protocol.function.UpdateProtocol
import com.dratetor.router.utils.Params

import okhttp3.Call
import okhttp3.Response

import java.util.Calendar
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

private const val SUFFIX = "checkVersion.do"
private const val FLAG_TRUE = "1"
private const val CODE_SUCCESS = "0"
/**
 * Key in the init data; only the value "1" selects https.
 */
private const val IS_USE_HTTPS = "is_use_https"

class ForceUpdateComponent : ExtendServiceComponent(),
    UpdateProtocol {

    companion object {
        private const val UPDATE_TIPS_KEY = "update_tips"
    }

    private var protocol: String = "https"
    /**
     * An empty list makes checkUpdate return at once, so no request is sent and the listener is
     * never called.
     */
    private var listBaseUrl: List<String> = emptyList()
    private lateinit var updateListener: CheckUpdateListener
    /**
     * A fresh flag is made on each checkUpdate call, so a success from an earlier round does not
     * block the new one.
     */
    private lateinit var succeed: AtomicBoolean
    /**
     * Shared by all hosts and reset to 0 only after the count reaches the number of hosts.
     */
    private val errorCount: AtomicInteger = AtomicInteger(0)
    internal var perState = ""

    /**
     * If the event data fails to parse, the params stay empty and the scheme falls back to http. A
     * domain of "a.com`b.com" gives two hosts. An empty domain keeps the previous list.
     */
    fun interceptInit(eventData: String): String {
        val params = Params()
        try {
            val json = JSON.parseObject(eventData)
            params.setParams(json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        protocol = if (FLAG_TRUE == params.getString(IS_USE_HTTPS)) "https" else "http"
        val domain = ComponentHelper.getComponent<UniversalComponentProtocol?>()?.getDomain() ?: ""
        if (domain.isNotEmpty()) {
            listBaseUrl = domain.split("`")
        }
        Debugger.info("interceptInit|listBaseUrl|$listBaseUrl")
        return ""
    }

    override fun checkUpdate(listener: CheckUpdateListener) {
        updateListener = listener
        if (listBaseUrl.isEmpty()) {
            return
        }
        succeed = AtomicBoolean(false)
        val params = packageParams()

        listBaseUrl.forEach {
            val url = "$protocol://$it/rest/${projectInfo().channel}/${projectInfo().serverVersion}/${projectInfo().appTitle}${projectInfo().extraSign}/$SUFFIX"
            requestUpdate(url, params)
        }
    }

    private fun requestUpdate(url: String, packageParams: Map<String, String>) {
        Debugger.info("云帆强更url：$url")
        HttpUtility.getInstance().execute(HttpMethod.POST, url, packageParams, object : StringCallback() {
            override fun onResponse(response: String?) {
                // An empty body counts as a failure for this host, and this check runs before the
                // succeed check.
                if (response.isNullOrEmpty()) {
                    handleError(url, "", packageParams)
                    return
                }
                if (succeed.get()) {
                    return
                }
                try {
                    val jsonObj = JSON.parseObject(response) ?: JSONObject()
                    // Set before the code is checked, so a reply with a non-zero code still ends
                    // the race for the other hosts.
                    succeed.set(true)
                    Debugger.info("云帆强更并行请求最早成功的response: $response")
                    // Any code other than "0" is treated as no update and lets the caller
                    // continue.
                    if (CODE_SUCCESS != jsonObj.getString("code")) {
                        updateListener.onSuccess()
                        return
                    }
                    val jsonObjObj = jsonObj.getJSONObject("obj") ?: JSONObject()
                    perState = jsonObjObj.getString("pre_status") ?: ""
                    // The uuid saved here is sent back as the uuid parameter on the next check.
                    spTool()?.setString("yc_proxy_uuid", jsonObjObj.getString("uuid") ?: "")
                    val isForceUpdate = jsonObjObj.getString("isForceUpdate") ?: ""
                    // "0" means no update. "2" and "4" are prompted at most once per day. Any
                    // other value goes straight to startUpdate.
                    if (isForceUpdate == "0") {
                        updateListener.onSuccess()
                        return
                    }
                    if (isForceUpdate == "2" || isForceUpdate == "4") {
                        if (isTipsOfThisDay()) {
                            updateListener.onSuccess()
                            return
                        }
                    }
                    val fileMd5 = jsonObjObj.getString("fileMd5") ?: ""
                    val info = jsonObjObj.getString("info") ?: ""

                    // 渠道可提供特殊的强更地址，为空时使用服务端返回的地址。
                    val channelComponent = ComponentPool.getInstance().channelComponent
                    // When no channel component exists, no callback runs, so neither startUpdate
                    // nor the listener is called.
                    channelComponent?.getUpdateDownloadUrl(object : CheckVersionListener {
                        override fun callback(downloadUrl: String) {
                            var forceUpdateUrl = jsonObjObj.getString("forceUpdateUrl") ?: ""
                            // A non-empty address from the channel replaces the forceUpdateUrl
                            // from the server.
                            if (!TextUtils.isEmpty(downloadUrl)) {
                                Debugger.debug("云帆强更-渠道特殊处理的强更地址:$downloadUrl")
                                forceUpdateUrl = downloadUrl
                            }
                            this@ForceUpdateComponent.getActivity()?.let { activity ->
                                startUpdate(activity, isForceUpdate, forceUpdateUrl, info, fileMd5, updateListener)
                            }
                        }
                    })
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A reply that cannot be handled does not block the caller; it is reported as
                    // success.
                    updateListener.onSuccess()
                }
            }

            override fun onError(call: Call?, e: Exception?) {
                handleError(url, "$e", packageParams)
            }

            // Uses the error response body as the message when it can be read, and otherwise the
            // exception text.
            override fun onError(call: Call?, response: Response?, e: Exception?) {
                var msg = "$e"
                try {
                    msg = response?.body()?.string() ?: "$e"
                } catch (ex: Exception) {
                }
                handleError(url, msg, packageParams)
            }
        })
    }

    override fun getPreEvnState(): Boolean {
        // True only when the last successful reply had pre_status "1".
        return "1" == perState
    }

    /**
     * The sign is the MD5 of channel, appTitle, extraSign, serverVersion, app version code and
     * appKey joined in that order. If appTool() is null, StringBuilder appends the text "null" in
     * place of the version code.
     */
    private fun packageParams(): Map<String, String> {
        val hashMap = linkedMapOf<String, String>()
        hashMap["gv"] = appTool()?.getAppVersionCode() ?: ""
        hashMap["adId"] = ComponentPool.getInstance().channelComponent?.adCode ?: ""
        hashMap["uuid"] = spTool()?.getString("yc_proxy_uuid") ?: ""
        hashMap["platformId"] = "0"
        hashMap["getFileMd5"] = "1"
        hashMap["local"] = proxyPool().getCurrentLanguageName()

        val sbSign = StringBuilder()
        sbSign.append(projectInfo().channel).append(projectInfo().appTitle).append(projectInfo().extraSign).append(projectInfo().serverVersion)
            .append(appTool()?.getAppVersionCode()).append(projectInfo().appKey)
        hashMap["sign"] = stringTool()?.MD5(sbSign.toString()) ?: ""
        return hashMap
    }

    /**
     * Each failure is collected. With three hosts, the third failure calls onFail, shows the
     * dialog and resets the count to 0.
     */
    internal fun handleError(url: String, msg: String, packageParams: Map<String, String>) {
        Debugger.info("云帆强更 handleError: $url ,last errorCount: ${errorCount.get()} ,msg: $msg")
        val nowCount = errorCount.incrementAndGet()
        collectError(url, msg, packageParams)
        // Uses an exact match, so the failure that brings the count up to the host count is the
        // one that triggers the reaction.
        if (nowCount == listBaseUrl.size) {
            updateListener.onFail()
            showRetryDialog()
            errorCount.set(0)
        }
    }

    /**
     * The dialog cannot be dismissed. Its single button starts a new round with the same listener.
     */
    private fun showRetryDialog() {
        getActivity()?.runOnUiThread {
            AlertDialog.Builder(getContext())
                .setMessage(getStringRes("yc_update_error_desc"))
                .setCancelable(false)
                .setNegativeButton(getStringRes("yc_update_error_button1")) { _, _ ->
                    checkUpdate(updateListener)
                }
                .show()
        }
    }

    private fun collectError(url: String, msg: String, packageParams: Map<String, String>) {
        val collectInfo = CollectInfo()
        collectInfo.errorCode = "124"
        collectInfo.askType = "124"
        collectInfo.url = url
        // The message and the parameter map are joined with a backtick.
        collectInfo.errorInfo = "$msg`$packageParams"
        ComponentHelper.getComponent<CollectionProtocol?>()?.networkError(collectInfo)
    }

    /**
     * Keeps the last prompt's day of the year in the app's shared preferences. If 45 is stored and
     * today is also 45, it returns true. If today is 46, it stores 46 and returns false.
     */
    internal fun isTipsOfThisDay(): Boolean {
        val tipsDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        val sp = getContext().getSharedPreferences(getContext().packageName, Context.MODE_PRIVATE)
        if (sp.getInt(UPDATE_TIPS_KEY, -1) != tipsDay) {
            val editor = sp.edit()
            editor.putInt(UPDATE_TIPS_KEY, tipsDay)
            editor.apply()
            return false
        }
        return true
    }
}
