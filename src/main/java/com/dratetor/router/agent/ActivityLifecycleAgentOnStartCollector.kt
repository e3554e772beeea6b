package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Receives each filtered service component and forwards it to the activity lifecycle's start
 * handler through defaultComponentFlowMap.
 */
class ActivityLifecycleAgentOnStartCollector(private val agent: ActivityLifecycleAgent) : FlowCollector<ServiceComponent> {
    override suspend fun emit(value: ServiceComponent) {
        // onStart is passed to defaultComponentFlowMap as a block together with the component,
        // rather than called directly.
        agent.agentContext.defaultComponentFlowMap(value) {
            agent.agentContext.activityLifecycle.onStart(value)
        }
    }
}
