package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.lifecycle.ChannelComponentLifecycleProtocol
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes each component through the default component flow map, which then
 * reports the game exit to the channel component lifecycle.
 */
internal class ExitGameComponentCollector(private val agent: ChannelComponentAgent) :
    FlowCollector<ServiceComponent> {

    /**
     * Called once per component that reaches this collector; the cast below assumes it implements
     * the Extra protocol, so an upstream Extra filter must come first or a ClassCastException
     * follows.
     */
    override suspend fun emit(value: ServiceComponent) {

        ProxyPool.instance
            .defaultComponentFlowMap(value) {
                agent.agentContext.channelComponentLifecycle
                    .exitGame(value as ChannelComponentLifecycleProtocol.Extra)
            }

    }
}
