/*
 * Relays one trim-memory level to the agent's lifecycle handler once for every component the flow
 * emits.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.FlowCollector

internal class OnTrimMemoryCollector(
    private val agent: ApplicationLifecycleAgent,
    private val level: Int,
) : FlowCollector<ServiceComponent> {

    override suspend fun emit(component: ServiceComponent) {
        // The handler is looked up on every emission rather than cached at construction.
        val applicationLifecycle = agent.agentContext.applicationLifecycle
        applicationLifecycle.onTrimMemory(component, level)
    }
}
