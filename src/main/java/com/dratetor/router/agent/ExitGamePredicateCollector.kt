/*
 * Acts as a filtering stage between a source flow and a downstream collector, one component at a
 * time.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collect according to predicate.
 */
internal class ExitGamePredicateCollector(
    private val collector: FlowCollector<ServiceComponent>,
    private val predicate: suspend (ServiceComponent) -> Boolean
) : FlowCollector<ServiceComponent> {

    override suspend fun emit(value: ServiceComponent) {
        // A suspending predicate delays each emission until it returns.
        if (predicate(value)) {
            collector.emit(value)
        }
    }
}
