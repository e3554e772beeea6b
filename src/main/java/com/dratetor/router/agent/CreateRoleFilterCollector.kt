/*
 * Filtering collector: each ServiceComponent given to emit goes downstream only if the suspending
 * predicate returns true. Otherwise it is dropped.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent

import kotlinx.coroutines.flow.FlowCollector

class CreateRoleFilterCollector(
    private val downstream: FlowCollector<ServiceComponent>,
    private val predicate: suspend (ServiceComponent) -> Boolean,
) : FlowCollector<ServiceComponent> {

    override suspend fun emit(value: ServiceComponent) {
        if (predicate(value)) {
            downstream.emit(value)
        }
    }
}
