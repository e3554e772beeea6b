/*
 * Acts on each service component emitted to it by running the agent's enterGame lifecycle step
 * through ProxyPool's defaultComponentFlowMap.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params

import kotlinx.coroutines.flow.FlowCollector

internal class EnterGameCollector(private val agent: ChannelComponentAgent, private val params: Params?) :
    FlowCollector<ServiceComponent> {
    override suspend fun emit(value: ServiceComponent) {
        val component = value
        // Whether and when the lambda runs is left to defaultComponentFlowMap; params may be null
        // and are forwarded unchanged.
        ProxyPool.instance.defaultComponentFlowMap(component) {
            agent.agentContext.componentLifecycle.enterGame(component, params)
        }
    }
}
