/*
 * Collector that takes each service component it receives and, through ProxyPool, runs the agent's
 * lifecycle level-change callback for that component with the stored params.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params
import kotlinx.coroutines.flow.FlowCollector

internal class ChannelComponentAgentLevelChangeCollect(
    private val agent: ChannelComponentAgent,
    private val params: Params?,
) : FlowCollector<ServiceComponent> {

    override suspend fun emit(value: ServiceComponent) {

        ProxyPool.instance.defaultComponentFlowMap(value) {
            // params may be null and is forwarded unchanged to levelChange.
            agent.agentContext.componentLifecycle.levelChange(value, params)
        }
    }
}
