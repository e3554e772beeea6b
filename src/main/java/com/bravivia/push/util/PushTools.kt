/*
 * Builds the request data for the push service from the router pools. It supplies the language and
 * app title, base URLs built from the universal component's backtick-separated push domain string,
 * and signed parameter maps for token registration and device deletion. getSuffix picks the scheme
 * for both URL builders. Both parameter maps sign the same concatenation of channel, app title,
 * extra sign, version and app key with the string tool's MD5. It also reads whether notifications
 * are enabled and opens the system app details settings for this package.
 */
package com.bravivia.push.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.core.app.NotificationManagerCompat
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.model.Common
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.UniversalComponentProtocol
import com.dratetor.router.utils.NotFoundComponentException
import com.dratetor.router.utils.Params
import java.util.ArrayList
import java.util.HashMap

object PushTools {

    /**
     * 获取语言简写
     */
    fun getLanguage(): String{
        // PushReportUtil.reportConditionTokenBind compares this value with its cache, so a change
        // of language causes a new report.
        return ProxyPool.getInstance().getCurrentLanguageName()
    }

    fun getApptitle(): String{
        var apptitle = ""
        try{
            // Concatenates appTitle and extraSign; any exception leaves an empty string, which
            // gives a path with nothing between npush/ and the final slash.
            apptitle = ProxyPool.getInstance().projectInfo.appTitle + ProxyPool.getInstance().projectInfo.extraSign
        }catch (e: Exception){
            e.printStackTrace()
            PushLog.d("Get Game Title exception")
        }
        return apptitle
    }

    /**
     * 获取地址
     */
    fun getUrl(): String{
        var url = ""
        try {
            val componentClassName = UniversalComponentProtocol::class.java.canonicalName
            val component = ComponentPool.getInstance().getComponent(componentClassName)
            val domain = (component as UniversalComponentProtocol).getNewPushDomain().split("`")[0]
            url = String.format("%s://%s/npush/%s/", getSuffix(), domain, getApptitle())
        }catch (e: Exception){
            // Any exception, including a missing component, returns the empty string.
            e.printStackTrace()
            PushLog.d("Get domain exception")
        }

        return url
    }

    /**
     * 获取地址列表
     */
    fun getHostList(): List<String>{
        val hostList = ArrayList<String>()
        try {
            val componentClassName = UniversalComponentProtocol::class.java.canonicalName
            val component = ComponentPool.getInstance().getComponent(componentClassName)
            // split keeps empty segments, so an empty domain string gives one URL with an empty
            // host.
            val domainList = (component as UniversalComponentProtocol).getNewPushDomain().split("`")
            val suffix = getSuffix()
            val apptitle = getApptitle()
            // URLs keep the order of the domain string, so element 0 matches what getUrl builds.
            for (i in domainList.indices){
                val url = String.format("%s://%s/npush/%s/", suffix,
                        domainList[i], apptitle)
                hostList.add(url)
            }
        }catch (e: NotFoundComponentException){
            // Only a missing component is caught; other exceptions propagate to the caller.
            PushLog.d("Get domain list exception")
        }

        return hostList
    }

    /**
     * 获取请求协议前缀
     */
    private fun getSuffix(): String {
        // https is the default and is kept when any exception occurs, such as a null
        // channelComponent failing the !! check.
        var isHttps = true
        try {
            val channelServiceComponent = ComponentPool.getInstance().channelComponent!!
            val params = channelServiceComponent.getParam(Common.COMPONENT_PARAMS)
            // An is_use_https value of "1" or a channel name containing "vng" selects https; every
            // other case selects http.
            if ((params as Params).getString("is_use_https") == "1") {
                isHttps = true
            } else if (ProxyPool.getInstance().projectInfo.channel.contains("vng")) {
                isHttps = true
            } else {
                isHttps = false
            }
        }catch (e: Exception){
            PushLog.d("Failed to get request protocol type:${e.message}")
        }

        return if (isHttps) "https" else "http"
    }

    /**
     * 获取push注册数据
     */
    fun getRegisterTokenParams(token: String) : Map<String, String>{
        val params = HashMap<String, String>()
        // If an exception occurs partway, the map is still returned with only the entries put
        // before it, possibly without "sign".
        try {
            //渠道名
            params["oprAlias"] = ProxyPool.getInstance().projectInfo.channel
            //设备id
            params["mac"] = Proxyer.getInstance().getImei()
            //推送标识
            params["token"] = token
            //语言
            params["lang"] = ProxyPool.getInstance().projectInfo.languageName
            //版本
            params["version"] = ToolHelper.appTool()!!.getAppVersionName()
            //语言
            params["lang"] = ProxyPool.getInstance().getCurrentLanguageName()

            PushLog.i("GDTCode:${ProxyPool.getInstance().projectInfo.gdtCode}")

            PushLog.i("ADCode:${Proxyer.getInstance().getAdCode()}")

            //推广id
            val gdtCode = ProxyPool.getInstance().projectInfo.gdtCode
            // adId is sent only when gdtCode is non-empty.
            if (!TextUtils.isEmpty(gdtCode)) {
                params["adId"] = gdtCode
            }

            //签名格式 MD5(oprAlias + appTitle + extraSign + version + appKey)
            val sign = StringBuffer().append(ProxyPool.getInstance().projectInfo.channel)
                    .append(ProxyPool.getInstance().projectInfo.appTitle)
                    .append(ProxyPool.getInstance().projectInfo.extraSign)
                    .append(ToolHelper.appTool()!!.getAppVersionName())
                    .append(ProxyPool.getInstance().projectInfo.appKey).toString()

            PushLog.i("Sign Before:$sign")

            // The digest covers only the channel, title, extra sign, version and app key, so the
            // token and language do not affect it.
            params["sign"] = ToolHelper.stringTool()!!.MD5(sign)
        }catch (e: Exception){
            PushLog.i("Create token register params exception${e.message}")
        }
        PushLog.i("Request params:${params}")
        return params
    }

    /**
     * 获取删除设备数据
     */
    fun getDeleteDeviceParams(): Map<String, String>{
        // There is no catch here, so any exception, including a null appTool or stringTool failing
        // !!, reaches the caller.
        val params = HashMap<String, String>()
        params["oprAlias"] = ProxyPool.getInstance().projectInfo.channel //渠道名
        params["mac"] = Proxyer.getInstance().getImei() //设备id
        params["version"] = ToolHelper.appTool()!!.getAppVersionName() //版本
        val sign = StringBuffer().append(ProxyPool.getInstance().projectInfo.channel)
                .append(ProxyPool.getInstance().projectInfo.appTitle)
                .append(ProxyPool.getInstance().projectInfo.extraSign)
                .append(ToolHelper.appTool()!!.getAppVersionName())
                .append(ProxyPool.getInstance().projectInfo.appKey).toString()
        params["sign"] = ToolHelper.stringTool()!!.MD5(sign)
        return params
    }

    fun notificationEnabled(context: Context?): Boolean{
        var isNotificationEnabled = false
        try {
            if (context != null) {
                isNotificationEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
                PushLog.i("Notification Permission State:${isNotificationEnabled}")
            } else {
                // A null context is routed through the catch, so the result is false.
                throw NullPointerException()
            }
        }catch (e: Exception){
            PushLog.i("Get Notification Permission State Failed:${e.message}")
        }
        return isNotificationEnabled
    }

    fun openApplicationSetting(activity: Activity){
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        // The package: URI selects this app's own details page in system settings.
        intent.data = Uri.parse("package:${activity.packageName}")
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        activity.startActivity(intent)
    }
}
