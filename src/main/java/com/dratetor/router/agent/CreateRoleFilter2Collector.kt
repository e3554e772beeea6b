/*
 * Filtering collector: each ServiceComponent given to emit reaches downstream only when the
 * suspending predicate returns true. Rejected components are dropped silently.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent

import kotlinx.coroutines.flow.FlowCollector

class CreateRoleFilter2Collector(
    private val downstream: FlowCollector<ServiceComponent>,
    private val predicate: suspend (ServiceComponent) -> Boolean,
) : FlowCollector<ServiceComponent> {

    override suspend fun emit(value: ServiceComponent) {
        if (predicate(value)) {
            downstream.emit(value)
        }
    }
}
