package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.FlowCollector

internal class ChannelComponentAgentLevelChangeCollect(
    private val levelChange: ChannelComponentAgentLevelChange,
) : FlowCollector<ServiceComponent> {

    override suspend fun emit(value: ServiceComponent) {

        // The lifecycle level change for this component runs inside defaultComponentFlowMap rather
        // than directly, so that call decides how it runs.
        ProxyPool.instance.defaultComponentFlowMap(value) {
            levelChange.agent.agentContext.componentLifecycle.levelChange(value, levelChange.params)
        }
    }
}
