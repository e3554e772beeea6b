/*
 * Forwards emitted service components downstream only when the owning flow's predicate accepts
 * them.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.FlowCollector

class DefaultFilterCollector(
    private val downstream: FlowCollector<ServiceComponent>,
    private val owner: DefaultFilterFlow,
) : FlowCollector<ServiceComponent> {
    override suspend fun emit(value: ServiceComponent) {
        // Rejected components are dropped with no signal, so downstream never sees them.
        if (owner.predicate(value)) {
            downstream.emit(value)
        }
    }
}
