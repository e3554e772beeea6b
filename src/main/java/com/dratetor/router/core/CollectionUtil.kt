/*
 * Forwards analytics calls to whatever CollectionProtocol component is registered in
 * ComponentPool. Each call looks that component up by the interface's canonical name and returns
 * quietly when none is registered. Each reporting method copies its arguments into a new
 * CollectInfo and hands it over. activateAndStart only proceeds on a "0" status, a target SDK of
 * at least Android M, and while its flag is unset. All methods synchronize on the companion and
 * print, rather than rethrow, any exception.
 */
package com.dratetor.router.core

import android.os.Build
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.CollectionProtocol

class CollectionUtil {

    companion object {

        /**
         * Set to true before the component lookup, so a later call never retries activation, even
         * when this call found no component and returned.
         */
        private var isContinueCollect = false
        private const val PERMISSION_GRANT = "0"

        /**
         * 激活并开始统计
         */
        @Synchronized
        fun activateAndStart(status: String) {
            try {
                if (PERMISSION_GRANT == status) {
                    val appTool = ToolHelper.appTool()
                    // A null appTool falls back to M, so the check passes; a target SDK of 22
                    // fails it, since 22 < 23.
                    if ((appTool?.targetSdkVersion
                                    ?: Build.VERSION_CODES.M) >= Build.VERSION_CODES.M
                            && !isContinueCollect) {
                        isContinueCollect = true
                        // A null canonical name falls back to an empty key; a registered object
                        // that is not a CollectionProtocol casts to null and ends the call.
                        val it = ComponentPool.getInstance().getComponent(CollectionProtocol::class.java.canonicalName
                                ?: "") as? CollectionProtocol ?: return
                        // activate is called before start on the same component, in that order.
                        it.activate()
                        it.start()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 上报统计事件
         */
        @Synchronized
        fun reportEventToGam(status: Int) {
            try {
                val it = ComponentPool.getInstance().getComponent(CollectionProtocol::class.java.canonicalName
                        ?: "") as? CollectionProtocol ?: return
                val collectInfo = CollectInfo()
                // CollectInfo stores the status as text, so 1 is reported as "1".
                collectInfo.status = status.toString()
                it.reportEventToGam(collectInfo)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 统计网络错误事件
         */
        @Synchronized
        fun networkError(errorCode: String, askType: String, url: String, errorInfo: String) {
            try {
                val it = ComponentPool.getInstance().getComponent(CollectionProtocol::class.java.canonicalName
                        ?: "") as? CollectionProtocol ?: return
                val collectInfo = CollectInfo()
                collectInfo.errorCode = errorCode
                collectInfo.askType = askType
                collectInfo.url = url
                collectInfo.errorInfo = errorInfo
                it.networkError(collectInfo)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 统计支付行为
         */
        @Synchronized
        fun collectZhifuBehavior(orderNo: String) {
            try {
                val it = ComponentPool.getInstance().getComponent(CollectionProtocol::class.java.canonicalName
                        ?: "") as? CollectionProtocol ?: return
                val collectInfo = CollectInfo()
                collectInfo.orderNo = orderNo
                it.collectZhifuBehavior(collectInfo)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
