package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Terminal collector of [OnBackPressedFlow]: each component that reaches it is dispatched to
 * onBackPressed through defaultComponentFlowMap.
 */
class OnBackPressedCollector(private val agent: ActivityLifecycleAgent) : FlowCollector<ServiceComponent> {
    override suspend fun emit(value: ServiceComponent) {
        // As with onStart, onBackPressed runs as the block passed to defaultComponentFlowMap with
        // this component.
        agent.agentContext.defaultComponentFlowMap(value) {
            agent.agentContext.activityLifecycle.onBackPressed(value)
        }
    }
}
