/*
 * Each component emitted here goes to ProxyPool's defaultComponentFlowMap, together with a lambda
 * that asks the proxyer's channelComponentLifecycle for that component's update download URL.
 */
package com.dratetor.router.launcher

import com.dratetor.router.component.ChannelServiceComponent
import com.dratetor.router.listener.CheckVersionListener
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.FlowCollector

class UpdateDownloadCollector(
    private val proxyer: Proxyer, private val listener: CheckVersionListener
) : FlowCollector<ChannelServiceComponent> {
    override suspend fun emit(value: ChannelServiceComponent) {
        // The listener is passed through unchanged to every component that reaches this collector.
        ProxyPool.getInstance().defaultComponentFlowMap.invoke(value) {
            // The lambda captures value, so the request always targets the component that was just
            // emitted.
            proxyer.channelComponentLifecycle.getUpdateDownloadUrl(value, listener)
        }
    }
}
