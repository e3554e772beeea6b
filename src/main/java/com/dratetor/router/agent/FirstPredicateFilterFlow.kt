/*
 * Filters service components with a suspending predicate: every collect starts a fresh upstream
 * collection, wrapping the downstream collector in a FirstPredicateFilterCollector that checks
 * each value.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FirstPredicateFilterFlow(
    val upstream: Flow<ServiceComponent>,
    val predicate: suspend (ServiceComponent) -> Boolean
) : Flow<ServiceComponent> {

    override suspend fun collect(collector: FlowCollector<ServiceComponent>) {
        upstream.collect(FirstPredicateFilterCollector(collector, this))
    }
}
