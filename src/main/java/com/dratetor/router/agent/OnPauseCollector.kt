/*
 * Terminal collector that hands each received component to the agent context, together with a
 * lambda that calls onPause for it.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.FlowCollector

class OnPauseCollector(private val agent: ActivityLifecycleAgent) : FlowCollector<ServiceComponent> {
    override suspend fun emit(value: ServiceComponent) {
        agent.agentContext.defaultComponentFlowMap(value) {
            agent.agentContext.activityLifecycle.onPause(value)
        }
    }
}
