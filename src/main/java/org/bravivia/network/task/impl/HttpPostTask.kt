/*
 * Uploads one file plus form parameters to the nettest report endpoint under the given base URL,
 * then tells the callback on the main thread whether the server's JSON reply has a code equal to
 * the string "0". Any exception, including a response that is not a String or JSON that cannot be
 * parsed, is logged and reported as false.
 */
package org.bravivia.network.task.impl

import com.alibaba.fastjson.JSON
import com.obbedex.http.config.FileInput
import com.dratetor.router.internal.Debugger
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.bravivia.network.task.Task
import org.bravivia.network.utils.requestByPostForm

class HttpPostTask(
    private val url: String,
    private val fileName: String,
    private val file: File,
    private val params: Map<String, String>,
    private val callback: UpdateCallback
) : Task() {

    override suspend fun execute() {
        // The file's parent directory path is passed alongside the file itself.
        val fileInputs = listOf(FileInput(fileName, file.parentFile.absolutePath, file))
        Debugger.info("发起上报请求,请求地址:$url", "CheckNetWork")
        try {
            val response = requestByPostForm(
                "$url/report/gam/mobile/nettest.do",
                params,
                fileInputs
            ) as String
            Debugger.info("response = $response", "CheckNetWork")
            val json = JSON.parseObject(response)
            withContext(Dispatchers.Main) {
                callback.callback("0" == json["code"])
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Debugger.info("上报失败: ${e.message}", "CheckNetWork")
            withContext(Dispatchers.Main) {
                callback.callback(false)
            }
        }
    }
}
