/*
 * Forwards each emitted component to the agent's activity lifecycle onResume, run inside the
 * context's defaultComponentFlowMap call for that component.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.FlowCollector

class OnResumeCollector(private val agent: ActivityLifecycleAgent) :FlowCollector<ServiceComponent>{
    override suspend fun emit(value: ServiceComponent) {
        agent.agentContext.defaultComponentFlowMap(value) {
            agent.agentContext.activityLifecycle.onResume(value)
        }
    }
}
