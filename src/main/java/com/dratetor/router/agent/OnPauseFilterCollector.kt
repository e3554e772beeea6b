/*
 * Forwards a component to the downstream collector only when the suspending predicate returns
 * true; rejected ones are dropped without any signal.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.FlowCollector

class OnPauseFilterCollector(
    private val downstream: FlowCollector<ServiceComponent>,
    private val predicate: suspend (ServiceComponent) -> Boolean
) : FlowCollector<ServiceComponent> {
    override suspend fun emit(value: ServiceComponent) {
        if (predicate(value)) {
            downstream.emit(value)
        }
    }
}
