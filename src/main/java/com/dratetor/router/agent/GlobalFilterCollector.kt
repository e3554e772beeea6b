/*
 * Forwards each emitted service component downstream only if the owning global filter flow's
 * predicate returns true.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.FlowCollector

class GlobalFilterCollector(
    private val downstream: FlowCollector<ServiceComponent>,
    private val owner: GlobalFilterFlow,
) : FlowCollector<ServiceComponent> {
    override suspend fun emit(value: ServiceComponent) {
        // Rejected components produce no emission at all.
        if (owner.predicate(value)) {
            downstream.emit(value)
        }
    }
}
