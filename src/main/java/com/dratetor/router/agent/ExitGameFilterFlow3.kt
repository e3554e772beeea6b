package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Forwards the [upstream] values that pass [predicate]; used with the agent's default predicate. */
class ExitGameFilterFlow3(
    private val upstream: Flow<ServiceComponent>,
    private val predicate: suspend (ServiceComponent) -> Boolean,
) : Flow<ServiceComponent> {
    /**
     * Cold flow: each call to collect re-collects the upstream from the start and applies the
     * predicate again for that collector.
     */
    override suspend fun collect(collector: FlowCollector<ServiceComponent>) {
        upstream.collect(ExitGamePredicateCollector(collector, predicate))
    }
}
