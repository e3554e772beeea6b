/*
 * Same gate as OnPauseFilterCollector, as its own type: a value reaches downstream only if the
 * suspending predicate returns true, otherwise it is dropped.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.FlowCollector

class OnPauseSecondFilterCollector(
    private val downstream: FlowCollector<ServiceComponent>,
    private val predicate: suspend (ServiceComponent) -> Boolean
) : FlowCollector<ServiceComponent> {
    override suspend fun emit(value: ServiceComponent) {
        if (predicate(value)) {
            downstream.emit(value)
        }
    }
}
