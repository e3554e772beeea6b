/*
 * Passes an upstream service component downstream only when the owning flow's predicate returns
 * true; rejected values are dropped, and the predicate may suspend.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.FlowCollector

internal class FirstPredicateFilterCollector(
    private val downstream: FlowCollector<ServiceComponent>,
    private val filter: FirstPredicateFilterFlow
) : FlowCollector<ServiceComponent> {
    override suspend fun emit(value: ServiceComponent) {
        if (filter.predicate(value)) {
            downstream.emit(value)
        }
    }
}
