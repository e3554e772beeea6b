/*
 * Pairs the source with ExitGamePredicateCollector, so collecting this flow collects the source
 * and routes each emission through the predicate first.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Filters the source flow with [predicate].
 */
internal class ExitGamePredicateFlow(
    private val source: Flow<ServiceComponent>,
    private val predicate: suspend (ServiceComponent) -> Boolean
) : Flow<ServiceComponent> {
    override suspend fun collect(collector: FlowCollector<ServiceComponent>) {
        // Each collect call builds its own wrapping collector around the caller's.
        source.collect(
            ExitGamePredicateCollector(
                collector = collector,
                predicate = predicate
            )
        )
    }
}
