/*
 * Acts as a flow collector that forwards each emitted service component to the application
 * lifecycle's onTerminate callback through the agent's context.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.FlowCollector

internal class ApplicationLifecycleAgentOnTerminateCollector(
    private val agent: ApplicationLifecycleAgent
) : FlowCollector<ServiceComponent> {

    override suspend fun emit(value: ServiceComponent) {
        agent.agentContext.applicationLifecycle.onTerminate(value)
    }
}
