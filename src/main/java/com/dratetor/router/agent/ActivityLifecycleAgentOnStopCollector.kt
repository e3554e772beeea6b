/*
 * Collects each emitted service component and hands it to the agent context's
 * defaultComponentFlowMap, with a callback that forwards that component to the activity
 * lifecycle's onStop.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.FlowCollector

class ActivityLifecycleAgentOnStopCollector(private val agent:ActivityLifecycleAgent) : FlowCollector<ServiceComponent> {
    override suspend fun emit(value: ServiceComponent) {
        agent.agentContext.defaultComponentFlowMap(value) {
            // Runs only when defaultComponentFlowMap invokes this lambda, and then receives the
            // same component that was emitted.
            agent.agentContext.activityLifecycle.onStop(value)
        }
    }
}
