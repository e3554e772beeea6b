/*
 * Gathers device and network details, looks up the outgoing IP and resolver address over HTTP,
 * stores two formatted summaries in NetworkTools, and then reports success on the main thread.
 * execute calls request first, which fills the sIp and sDns fields. getIp and getIpAddress then
 * split each raw string into a numeric address and its trailing text. A localized string array
 * supplies the labels for the home summary; if it cannot be loaded, the cn array is tried, and if
 * that also fails a plain-text summary is used.
 */
package org.bravivia.network.task.impl

import android.app.Activity
import android.content.res.Resources
import com.dratetor.router.helper.ChannelHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.bravivia.network.INetWorkCallback
import org.bravivia.network.NetworkTools
import org.bravivia.network.task.Task
import org.bravivia.network.utils.requestByGet

/**
 * 获取设备信息
 */
class DeviceTask(private val activity: Activity, private val listener: INetWorkCallback) : Task() {

    /**
     * Raw text set only by a successful second request pass; otherwise it stays empty, so getIp
     * and getIpAddress return empty strings.
     */
    private var sIp = ""
    private var sDns = ""

    override suspend fun execute() {
        Debugger.info("start device task", "CheckNetWork")
        val language = NetworkTools.INSTANCE.language
        val sImei = ChannelHelper.imei
        // This default is kept when appTool is null, reports no type, or throws.
        var sNetwork = "未知"
        try {
            ToolHelper.appTool()?.apply {
                curNetworkType?.let {
                    sNetwork = it
                }
            }
        } catch (e: Exception) {
        }
        // The timestamp gives a new subdomain on each call; the first pass expects a page that
        // contains a follow-up URL.
        val url = "https://${System.currentTimeMillis()}.nstool.netease.com"
        request(url, true)
        val ipstr = sIp
        val ip: String = getIp(ipstr)
        val ipAddress = getIpAddress(ipstr, ip)
        val ipstr2 = sDns
        val dns: String = getIp(ipstr2)
        val dnsAddress = getIpAddress(ipstr2, dns)
        // Null tools appear as "null" through string interpolation.
        val deviceInfo = "您的设备: ${appTool()?.getModel()}\n您的设备号: $sImei\n您的操作系统: ${appTool()?.getSystemVersion()}\n您的屏幕分辨率: ${screenTool()?.getScreen()}\n您的Ip: $ip $ipAddress\n您的LDns: $dns $dnsAddress\n网络类型: $sNetwork"
        val resources: Resources = activity.resources
        var descArray = emptyArray<String>()
        try {
            // A null reflect tool gives id 0, which getStringArray rejects by throwing, so
            // descArray stays empty.
            val arrayId = reflectTool()?.getArrayId("${language}_device_desc") ?: 0
            descArray = resources.getStringArray(arrayId)
        } catch (e: Exception) {
            descArray = emptyArray()
        }
        // Falls back to the cn array when the language-specific one is missing or empty.
        if (descArray.isEmpty()) {
            try {
                val arrayId = reflectTool()?.getArrayId("cn_device_desc") ?: 0
                descArray = resources.getStringArray(arrayId)
            } catch (e: Exception) {
                descArray = emptyArray()
            }
        }
        if (descArray.isEmpty()) {
            NetworkTools.INSTANCE.setHomeDeviceInfo(deviceInfo)
        } else {
            // Entries 0 to 5 are read, so the array needs at least six labels; only the cn layout
            // adds the trailing location text after the IP.
            val ipdesc = if ("cn" == language) {
                descArray[5] + ip + " " + ipAddress
            } else {
                descArray[5] + ip
            }
            NetworkTools.INSTANCE.setHomeDeviceInfo("${descArray[0]}${appTool()?.getModel()}\n" +
                            "${descArray[1]}${appTool()?.getMac()}\n" +
                            "${descArray[2]}${sImei}\n" +
                            "${descArray[3]}${appTool()?.getSystemVersion()}\n" +
                            "${descArray[4]}${screenTool()?.getScreen()}\n" +
                            "$ipdesc\n"
            )
        }
        // The info page gets the plain-text summary whichever home summary was chosen.
        NetworkTools.INSTANCE.setInfoPageDevice(deviceInfo)
        withContext(Dispatchers.Main) {
            listener.device(true)
        }
    }

    /**
     * 检测出口地址
     */
    private suspend fun request(url: String, first: Boolean) {
        // Stays empty when requestByGet throws, and the next check then ends the method.
        var requestResult = ""
        try {
            requestResult = requestByGet(url) as String
        } catch (e: Exception) {
            Debugger.info("IP地址请求出错: ${e.message}", "CheckNetWork")
        }
        try {
            if (requestResult.isEmpty()) {
                return
            }
            if (!first) {
                val beginIndex = 0
                // Adding 4 skips the characters of the marker itself.
                val ipStart: Int = requestResult.indexOf("<br>") + 4
                if (ipStart < beginIndex) {
                    return
                }
                var startIndex: Int = requestResult.indexOf("<br>", ipStart)
                if (startIndex < 0) {
                    return
                }
                val ip = requestResult.substring(ipStart, startIndex)
                val startIndex2: Int = startIndex + 4
                startIndex = requestResult.indexOf("<br>", startIndex2)
                if (startIndex < beginIndex) {
                    return
                }
                val dns: String = requestResult.substring(startIndex2, startIndex)
                sIp = ip
                sDns = dns
                return
            }
            // The follow-up URL runs from the first "http" up to "/'"; if either is missing,
            // substring throws and the outer catch ends the method silently.
            val refreshUrl =
                requestResult.substring(requestResult.indexOf("http"), requestResult.indexOf("/'"))
            Debugger.info("IP地址解析请求: $refreshUrl", "CheckNetWork")
            // Passing first=false limits the lookup to two requests.
            request(refreshUrl, false)
        } catch (e: Exception) {
        }
    }

    private fun getIp(ipInfo: String): String {
        val sb = StringBuilder()
        for (i in 0 until ipInfo.length) {
            val s = ipInfo.substring(i, i + 1)
            if (s == ".") {
                sb.append(s)
            } else {
                try {
                    sb.append(s.toInt())
                } catch (e: Exception) {
                }
            }
        }
        return sb.toString()
    }

    private fun getIpAddress(info: String, msg: String): String {
        val index = info.indexOf(msg)
        return if (index < 0) {
            ""
        } else info.substring(msg.length + index)
    }
}
