/*
 * Terminal collector for the create-role flow. For each emitted ServiceComponent, it has ProxyPool
 * run the lifecycle's createRole with that component and the stored params.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params

import kotlinx.coroutines.flow.FlowCollector

class CreateRoleCollector(
    private val agent: ChannelComponentAgent,
    private val params: Params?,
) : FlowCollector<ServiceComponent> {

    override suspend fun emit(value: ServiceComponent) {
        ProxyPool.instance.defaultComponentFlowMap(value) { agent.agentContext.componentLifecycle.createRole(value, params) }
    }
}
