/*
 * Cold flow that, on each collect, wraps the downstream collector in an
 * ExitGamePredicateFilterCollector and collects upstream through it, dropping every component the
 * predicate rejects.
 */
package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ExitGamePredicateFilterFlow(
    private val upstream: Flow<ServiceComponent>,
    private val predicate: suspend (t: ServiceComponent
    ) -> Boolean
) : Flow<ServiceComponent> {

    override suspend fun collect(collector: FlowCollector<ServiceComponent>) {
        upstream.collect(
            ExitGamePredicateFilterCollector(
                collector,
                predicate
            )
        )
    }

}
