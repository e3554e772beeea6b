/*
 * Forwards a component to the downstream collector only if the suspending predicate returns true.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.FlowCollector

class ConfigurationChangedFilterCollector(
        private val downstream: FlowCollector<ServiceComponent>,
        private val predicate: suspend (ServiceComponent) -> Boolean
) : FlowCollector<ServiceComponent> {
    override suspend fun emit(value: ServiceComponent) {
        // A false result drops the component without emitting anything.
        if (predicate(value)) {
            downstream.emit(value)
        }
    }
}
