/*
 * Checks TCP reachability for a list of "host:port" strings by opening a socket to each in turn
 * and appending its connection state and elapsed milliseconds to one shared StringBuilder. The
 * text goes into NetworkTools.INSTANCE.infos under TaskType.SOCKET, and the listener hears true on
 * the main dispatcher only if every connection succeeded.
 */
package org.bravivia.network.task.impl

import com.dratetor.router.internal.Debugger
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.bravivia.network.INetWorkCallback
import org.bravivia.network.NetworkTools
import org.bravivia.network.TaskType
import org.bravivia.network.task.Task

class SocketTask(
    private val addresses: List<String>,
    private val listener: INetWorkCallback
) : Task() {

    override suspend fun execute() {
        Debugger.info("start socket task", "CheckNetWork")
        // For an empty list only the message is stored and the listener is not called.
        if (addresses.isEmpty()) {
            NetworkTools.INSTANCE.infos[TaskType.SOCKET] = "Socket 连接无检测项."
            return
        }
        var isSuccess = true
        val stringBuilder = StringBuilder()
        for (address in addresses) {
            // "example.com:443" splits into host "example.com" and port 443.
            val split = address.split(":")
            if (checkSocketConnect(split[0], split[1].toInt(), stringBuilder).not()) {
                isSuccess = false
            }
        }
        NetworkTools.INSTANCE.infos[TaskType.SOCKET] = stringBuilder.toString()
        withContext(Dispatchers.Main) {
            listener.socket(isSuccess)
        }
    }

    private fun checkSocketConnect(
        domain: String,
        port: Int,
        stringBuilder: StringBuilder
    ): Boolean {
        stringBuilder.append("Socket 域名:$domain\n")
        if (domain.isEmpty()) {
            stringBuilder.append("The Socket Url is Invalid or is null")
            return false
        }
        val currentTimeMillis = System.currentTimeMillis()
        return try {
            // The constructor connects before returning and use closes the socket, so the delay
            // covers the whole connect.
            Socket(domain, port).use { socket ->
                stringBuilder.append("Socket 连接:${if (socket.isConnected) "正常" else "异常"}")
                stringBuilder.append(" 延迟:${System.currentTimeMillis() - currentTimeMillis}ms\n")
                socket.isConnected
            }
        } catch (e: Exception) {
            stringBuilder.append("Socket Connect Failed:${e.message}\n")
            false
        }
    }
}
