/*
 * Collector side of the default filter: forwards a component downstream only when the predicate
 * returns true.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.FlowCollector

class ConfigurationChangedDefaultFilterCollector(
        private val downstream: FlowCollector<ServiceComponent>,
        private val predicate: suspend (ServiceComponent) -> Boolean
) : FlowCollector<ServiceComponent> {
    override suspend fun emit(value: ServiceComponent) {
        // Emission waits for the suspending predicate, so components keep their upstream order.
        if (predicate(value)) {
            downstream.emit(value)
        }
    }
}
