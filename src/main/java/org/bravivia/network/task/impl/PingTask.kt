/*
 * Runs a ping check over a list of hosts, writes a text report into NetworkTools.INSTANCE.infos
 * under TaskType.PING, and gives one overall result to the listener on the main dispatcher.
 * Entries matching the dotted-quad pattern are only noted and skipped. Every other entry goes to
 * doPing, which runs the system ping command, waits for it and parses each reply time from its
 * output. All entries share one StringBuilder, so the report follows input order, and any failed
 * ping makes the overall result false.
 */
package org.bravivia.network.task.impl

import com.dratetor.router.internal.Debugger
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.bravivia.network.INetWorkCallback
import org.bravivia.network.NetworkTools
import org.bravivia.network.TaskType
import org.bravivia.network.task.Task

class PingTask(private val domains: List<String>, private val listener: INetWorkCallback) :
    Task() {

    override suspend fun execute() {
        Debugger.info("start ping task", "CheckNetWork")
        // An empty list still stores a message and calls the listener with false, so the listener
        // is called on this path too.
        if (domains.isEmpty()) {
            NetworkTools.INSTANCE.infos[TaskType.PING] = "域名无效或者为空"
            withContext(Dispatchers.Main) {
                listener.ping(false)
            }
            return
        }
        val startTime = System.currentTimeMillis()
        // Starts true and is only ever cleared, so the result is the AND over pinged hosts; a list
        // of only IP addresses reports true.
        var isSuccess = true
        val stringBuilder = StringBuilder()
        domains.forEach { domain ->
            if (isIp(domain)) {
                stringBuilder.append("PING 域名:${domain}为IP地址,跳过PING步骤.\n")
            } else {
                if (doPing(domain, stringBuilder).not()) {
                    isSuccess = false
                }
            }
        }
        Debugger.info("ping 耗时:" + (System.currentTimeMillis() - startTime), "CheckNetWork")
        NetworkTools.INSTANCE.infos[TaskType.PING] = stringBuilder.toString()
        withContext(Dispatchers.Main) {
            listener.ping(isSuccess)
        }
    }

    private val regex =
        Regex("([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}")
    private val pingRegex = Regex("time=(.*?) ms")

    /**
     * Appends this host's section to the shared builder and returns whether ping exited with code
     * 0.
     */
    private suspend fun doPing(domain: String, stringBuilder: StringBuilder): Boolean {
        stringBuilder.append("PING 域名:${domain}\n")
        if (domain.isEmpty()) {
            stringBuilder.append("Ping failed,Because url is empty\n")
            return true
        }
        try {
            val process: Process = Runtime.getRuntime().exec(arrayOf("ping", "-c", "4", domain))
            // A null result after 5000 ms returns false and appends the timeout note.
            val result: Int = withTimeoutOrNull(5000) {
                val currentTimeMillis = System.currentTimeMillis()
                // -2 marks an exception thrown while waiting, kept apart from ping's own exit
                // codes.
                val  exitCode = try {
                     process.waitFor()
                }catch (e : Exception){
                    stringBuilder.append("${e.message}\n")
                    -2
                }
                Debugger.info("Ping任务 域名:$domain\n等待耗时:${System.currentTimeMillis() - currentTimeMillis}")
                return@withTimeoutOrNull exitCode
            }?: return  false.also {
                stringBuilder.append("连接超时\n")
            }
            when (result) {
                -2 -> {
                    stringBuilder.append("未知错误\n")
                    return false
                }
            }
            val isSuccess = result == 0
            val inputStream: InputStream =
                if (isSuccess) process.inputStream else process.errorStream
            val value: String = inputStreamToString(inputStream)
            val matchResult = pingRegex.findAll(value)
            val count = matchResult.count()
            // Output with no "time=… ms" entries is copied unchanged into the report.
            if (count <= 0) {
                stringBuilder.append(value + "\n")
                return isSuccess
            }
            var total = 0f
            matchResult.forEachIndexed { index, matchResult ->
                val time = matchResult.groupValues[1]
                val parseFloat = time.toFloat()
                total += parseFloat
                stringBuilder.append("第${index + 1}请求,耗时:$parseFloat" + "毫秒 \n")
            }
            // Average over matched replies, e.g. 10.5, 11.5 and 12 give 34 / 3 ≈ 11.33, reported
            // as 11 because toInt truncates.
            total /= count
            stringBuilder.append("平均耗时:${total.toInt()}毫秒\n")
            return isSuccess
        } catch (e: Exception) {
            e.printStackTrace()
            stringBuilder.append("${e.message}\n")
        }
        return false
    }

    /**
     * Reads the whole stream in 1024-byte chunks and closes it.
     */
    private fun inputStreamToString(inputStream: InputStream): String {
        return inputStream.use { stream ->
            val builder = StringBuilder()
            val buffer = ByteArray(1024)
            var read = stream.read(buffer)
            while (read >= 0) {
                builder.append(String(buffer, 0, read, Charsets.UTF_8))
                read = stream.read(buffer)
            }
            builder.toString()
        }
    }

    private fun isIp(addr: String): Boolean {
        if (addr.isEmpty() || addr.length < 7 || addr.length > 15) {
            return false
        }
        /**
         * 判断IP格式和范围
         */
        return regex.matches(addr)
    }

}
