/*
 * Issues a blocking GET to each URL in turn and records each URL's status code and body length, or
 * its error message, in a text report. The report is stored under the HTTP/HTTPS entry of the
 * shared NetworkTools info map, and then the listener is notified on the main thread. The result
 * is true only when every request returned a successful response and none threw.
 */
package org.bravivia.network.task.impl

import com.obbedex.http.HttpUtility
import com.obbedex.http.config.HttpMethod
import com.dratetor.router.internal.Debugger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.bravivia.network.INetWorkCallback
import org.bravivia.network.NetworkTools
import org.bravivia.network.TaskType
import org.bravivia.network.task.Task

class HttpTask(private val urls: List<String>, private val listener: INetWorkCallback) : Task() {

    override suspend fun execute() {
        Debugger.info("start http task", "CheckNetWork")
        // An empty URL list counts as success and stores a placeholder report instead of an empty
        // one.
        if (urls.isEmpty()) {
            NetworkTools.INSTANCE.infos[TaskType.HTTP_HTTPS] = "http/https url size is 0"
            withContext(Dispatchers.Main) {
                listener.httpHttps(true)
            }
            return // 空的直接返回成功
        }
        var result = true
        val stringBuilder = StringBuilder()
        for (url in urls) {
            try {
                val response = HttpUtility.getInstance().syncRequest(HttpMethod.GET, url, null)
                // A failed status only clears the flag; the URL is still written to the report and
                // the loop goes on to the next URL.
                if (!response.isSuccessful) {
                    result = false
                }
                stringBuilder
                    .append("URL: $url").append("\n")
                    .append("状态: ${response.code()}").append("\n")
                    .append("文件长度: ${response.body()?.contentLength()}").append("\n")
            } catch (e: Exception) {
                stringBuilder
                    .append("URL: $url").append("\n")
                    .append("错误信息: ${e.message}").append("\n")
                result = false
            }
        }
        NetworkTools.INSTANCE.infos[TaskType.HTTP_HTTPS] = stringBuilder.toString()
        withContext(Dispatchers.Main) {
            listener.httpHttps(result)
        }
    }
}
