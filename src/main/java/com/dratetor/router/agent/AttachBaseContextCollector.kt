/*
 * Forwards each emitted service component to the agent context's application lifecycle, attaching
 * it to the application held by the action.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.FlowCollector

internal class AttachBaseContextCollector(private val block: AttachBaseContextAction) :
    FlowCollector<ServiceComponent> {
    override suspend fun emit(value: ServiceComponent) {
        block.agent.agentContext.applicationLifecycle.attachBaseContext(value, block.application)
    }
}
