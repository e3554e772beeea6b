/*
 * Forwards each emitted component to the downstream collector only if the owning
 * DefaultFilterFlow's predicate accepts it.
 */
package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.FlowCollector

internal class DefaultFilterCollector(
    private val downstream: FlowCollector<ServiceComponent>,
    private val flow: DefaultFilterFlow
) : FlowCollector<ServiceComponent> {
    override suspend fun emit(value: ServiceComponent) {
        // Rejected components are dropped without any signal downstream.
        if (flow.predicate(value)) {
            downstream.emit(value)
        }
    }
}
