package com.dratetor.router.agent

import com.dratetor.router.component.ChannelServiceComponent
import com.dratetor.router.listener.CheckVersionListener
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.FlowCollector

/** Hands each component to the default component flow, which runs `getUpdateDownloadUrl` for it with the outer listener. */
class UpdateUrlCollector(private val agent: ChannelComponentAgent, private val listener: CheckVersionListener) :
    FlowCollector<ChannelServiceComponent> {
    override suspend fun emit(value: ChannelServiceComponent) {
        // The lifecycle call runs inside the default component flow for this component rather than
        // directly here, so that flow decides how it runs.
        ProxyPool.getInstance().defaultComponentFlowMap(value) {
            agent.agentContext.channelComponentLifecycle.getUpdateDownloadUrl(value, listener)
        }
    }
}
