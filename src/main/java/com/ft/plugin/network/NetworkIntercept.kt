/*
 * Logs each OkHttp call passed to intercept as a JSON record (method, URL without query, headers,
 * parameters, then the response text or exception message) and sends it as a
 * ConsoleReport.kNetMonitor event to TSRNConsoleReportComponent when one is registered. JSON
 * payloads carrying sign/data or obj fields are decrypted via SecretUtils with the app key from
 * the channel component's params. Since reading the response body consumes it, getResponse returns
 * a response rebuilt around the read bytes. One excluded log endpoint is passed through
 * unreported.
 */
package com.ft.plugin.network

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

import com.ft.plugin.TSRNConsoleReportComponent
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.model.Common
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params

import java.net.URLDecoder
import java.nio.charset.Charset
import java.util.Locale

import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

import okio.Buffer

object NetworkIntercept {

    private val  UTF8 : Charset = Charset.forName("UTF-8")
    /**
     * Request details are captured before proceeding so a failed call is still reported; the
     * exception is always rethrown.
     */
    fun intercept(chain: Interceptor.Chain): Response {
        val jsonObject = JSONObject()
        val request = chain.request()
        jsonObject["reqMethod"] = request.method()
        val httpUrl = request.url()
        jsonObject["reqUrl"] = "${httpUrl.scheme()}://${httpUrl.host()}${httpUrl.encodedPath()}"
        getRequestHeader(request, jsonObject)
        getRequestParams(httpUrl, request, jsonObject)
        val response = try {
            chain.proceed(request)
        } catch (e: Exception) {
            jsonObject["reqResult"] = e.message
            //淘宝日志接口不上报
            if (jsonObject.getString("reqUrl").contains("api.m.taobao.com/rest/api3.do")) {
                throw e
            }
            val consoleReportComponent = ComponentHelper.getComponent<TSRNConsoleReportComponent>(TSRNConsoleReportComponent::class.java.canonicalName)
            consoleReportComponent?.sendEventDataToRN("ConsoleReport.kNetMonitor", jsonObject.toJSONString())
            throw e

        }
        //淘宝日志接口不上报
        if (jsonObject.getString("reqUrl").contains("api.m.taobao.com/rest/api3.do")) {
            return response
        }
        // reqResult is filled by getResponse before the report is sent, and the rebuilt response
        // is what the chain receives.
        return getResponse(response, jsonObject).apply {
            val consoleReportComponent = ComponentHelper.getComponent<TSRNConsoleReportComponent>(TSRNConsoleReportComponent::class.java.canonicalName)
            consoleReportComponent?.sendEventDataToRN("ConsoleReport.kNetMonitor", jsonObject.toJSONString())
        }
    }

    /**
     * 获取请求头
     */
    private fun getRequestHeader(request: Request, jsonObject: JSONObject) {
        val headers = request.headers()
        if (headers.size() == 0) return
        val headerJson = JSONObject()
        for (name in headers.names()) {
            // For a repeated header name, only the value returned by headers[name], the last one,
            // is kept.
            headerJson[name] = headers[name] ?: ""
        }
        jsonObject["reqHeaders"] = headerJson
    }

    /**
     * 获取请求参数
     */
    private fun getRequestParams(httpUrl: HttpUrl, request: Request, jsonObject: JSONObject) {
        // For GET, only the URL query is logged and any body is ignored; if decoding fails the raw
        // encoded query is kept.
        if ("GET" == request.method()) {
            val query = httpUrl.encodedQuery()
            var reqParams = if (query == null) "" else query
            try {
                reqParams = URLDecoder.decode(reqParams, "utf-8")
            } catch (ignore: Exception) {
            }
            jsonObject["reqParams"] = reqParams// 请求参数
            return
        }
        val requestBody = request.body() ?: return
        //表单post请求
        if (requestBody is FormBody) {
            val sb = StringBuilder()
            var i = 0
            val size = requestBody.size()
            // Names stay encoded while values are decoded, e.g. a=1 and b=x%20y yield a=1&b=x y;
            // the leading & is cut below.
            while (i < size) {
                val name = requestBody.encodedName(i)
                var value = requestBody.encodedValue(i)
                sb.append("&")
                sb.append(name)
                sb.append("=")
                try {
                    value = URLDecoder.decode(value, "utf-8")
                } catch (ignore: Exception) {
                }
                sb.append(value)
                i++
            }
            jsonObject["reqParams"] = if (sb.length == 0) "" else sb.substring(1)
            return
        }
        var body: String? = null
        try {
            val buffer = Buffer()
            // If writing or reading throws, body stays null and reqParams ends up empty.
            requestBody.writeTo(buffer)
            val contentType = requestBody.contentType()
            body = buffer.readString(getCharset(contentType))
        } catch (e: Exception) {
        }
        var reqParams = body ?: ""
        if (body != null) {
            //尝试使用新的加密sdk解密
            try {
                // A body that parses as a JSON object is stored re-serialized, with decryptedData
                // added only when sign and data are both present; a parse or decryption failure
                // falls through to URL decoding.
                val value = JSON.parseObject(body)
                if (value.containsKey("sign") && value.containsKey("data")) {
                    value["decryptedData"] = SecretUtils.decryptForNewSDK(value.getString("data"), getAppKey())
                }
                jsonObject["reqParams"] = value.toJSONString()
                return
            } catch (ignored: Exception) {

            }
        }
        try {
            reqParams = URLDecoder.decode(reqParams, "utf-8")
        } catch (ignore: Exception) {
        }
        jsonObject["reqParams"] = reqParams
    }

    /**
     * 获取响应
     */
    private fun getResponse(response: Response, jsonObject: JSONObject): Response {
        val build = response.newBuilder().build()
        val body = build.body() ?: return response
        val contentType = body.contentType()
        if (isPlaintext(contentType)) {
            // bytes() consumes the body, which is why a new body is created from these bytes
            // before returning.
            var bytes = body.bytes()
            // contentType is non-null here since isPlaintext rejects null. The app key decrypts
            // only the client configuration package under this app's SDK path; other octet-stream
            // bodies use a constant key, and any failure gives an empty string.
            val resultResponse = if ("octet-stream" == contentType!!.subtype()) {
                try {
                    val reqUrl = jsonObject.getString("reqUrl")
                    val projectInfo = ProxyPool.instance.projectInfo
                    // E.g. title demo and extraSign X match /sdk/demoX/client/sdk_android/1/.
                    val appTitle = projectInfo.appTitle + projectInfo.extraSign
                    //获取客户端配置
                    if (reqUrl.contains("/sdk/${appTitle}/client/sdk_android/1/") && reqUrl.endsWith("clientConf.pkg")) {
                        SecretUtils.pkgDecrypt(bytes, getAppKey())
                    } else {
                        SecretUtils.pkgDecrypt(bytes, "YOUR_PKG_KEY")
                    }
                } catch (ignored: Exception) {
                    ""
                }
            } else {
                val charset = getCharset(contentType)
                String(bytes, charset)
            }
            try {
                // A string obj field is decrypted and attached as parsed decryptedObj; if the text
                // is not a JSON object or that step fails, the raw text is logged.
                val value = JSON.parseObject(resultResponse)
                if (value.containsKey("obj")) {
                    val objValue = value["obj"]
                    if (objValue != null && objValue is String) {
                        val decryptedObj = SecretUtils.decryptForNewSDK(objValue, getAppKey())
                        value["decryptedObj"] = JSON.parseObject(decryptedObj)
                    }
                }
                jsonObject["reqResult"] = value.toJSONString()
            } catch (ignored: Exception) {
                jsonObject["reqResult"] = resultResponse
            }
            //回写数据，给其他地方使用
            val responseBody = ResponseBody.create(contentType, bytes)
            return response.newBuilder().body(responseBody).build()
        }
        return response
    }

    /**
     * 主包配置的appKey
     */
    private fun getAppKey() : String {
        val channelComponent = ComponentPool.instance.channelComponent
        val params = channelComponent?.getParam(Common.COMPONENT_PARAMS)
        // Any absent component, params, or p2 value, or params of another type, yields an empty
        // string.
        return if (params != null && params is Params) {
            params.getString("p2") ?: ""
        } else {
            ""
        }
    }

    private fun getCharset(contentType: MediaType?): Charset {
        // Falls back to UTF-8 when there is no Content-Type or it has no charset parameter.
        var charset = contentType?.charset(UTF8)
        if (charset == null) charset = UTF8
        return charset
    }

    /**
     * 判断响应内容是否为可读文本
     */
    private fun isPlaintext(mediaType: MediaType?): Boolean {
        if (mediaType == null) return false
        if ("text" == mediaType.type()) {
            return true
        }
        val subtype = mediaType.subtype()
        // Subtypes match by substring, so json, problem+json and octet-stream count, while png
        // does not.
        val contentType = subtype.toLowerCase(Locale.getDefault())
        return contentType.contains("x-www-form-urlencoded")
                || contentType.contains("json")
                || contentType.contains("xml")
                || contentType.contains("html")
                || contentType.contains("octet-stream")
    }
}
