/*
 * Handles restart for each service component it collects by calling the lifecycle's onRestart
 * inside the agent context's defaultComponentFlowMap, reaching both through the RestartAction's
 * agent.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.FlowCollector

class RestartComponentCollector(
    private val scope: RestartAction
) : FlowCollector<ServiceComponent> {

    override suspend fun emit(value: ServiceComponent) {
        scope.agent.agentContext.defaultComponentFlowMap(value) {
            scope.agent.agentContext.activityLifecycle.onRestart(value)
        }
    }
}
