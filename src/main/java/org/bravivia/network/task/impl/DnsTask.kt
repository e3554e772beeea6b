/*
 * Resolves each configured domain name, builds a text report of the addresses found or the error
 * for each domain, then passes one pass/fail flag to the listener on the main thread and stores
 * the report under the DNS entry of the shared NetworkTools info map. The flag is true only when
 * every domain resolved without error; an empty list yields true and an empty report.
 */
package org.bravivia.network.task.impl

import com.dratetor.router.internal.Debugger
import java.net.InetAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.bravivia.network.INetWorkCallback
import org.bravivia.network.NetworkTools
import org.bravivia.network.TaskType
import org.bravivia.network.task.Task

class DnsTask(private val domains: List<String>, private val listener: INetWorkCallback) : Task() {

    override suspend fun execute() {
        Debugger.info("start dns task", "CheckNetWork")
        val start = System.currentTimeMillis()
        var result = true
        val detail = StringBuilder() // 记录详细网络连接信息
        for (domain in domains) {
            detail.append("\nDNS 域名:$domain\n")
            try {
                val ips = InetAddress.getAllByName(domain)
                if (ips.isNotEmpty()) {
                    for (item in ips) {
                        detail.append("${item.hostAddress},")
                    }
                    // Elapsed time counts from the start of the task, not from this domain's
                    // lookup, so later domains show running totals, e.g. 40ms for the first and
                    // 95ms for the second.
                    val cost = System.currentTimeMillis() - start
                    detail.append(" 耗时:${cost}ms\n")
                } else {
                    detail.append("dns resolve failed\n")
                    result = false
                }
            } catch (e: Exception) {
                detail.append("${e.message}\n")
                result = false
            }
        }
        withContext(Dispatchers.Main) {
            listener.dns(result)
        }
        NetworkTools.INSTANCE.infos[TaskType.DNS] = detail.toString()
    }
}
