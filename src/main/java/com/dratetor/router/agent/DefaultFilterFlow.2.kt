package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Same filtering shape as GlobalFilterFlow, kept as its own type so the default predicate stays
 * separate from the global one.
 */
class DefaultFilterFlow(
    private val upstream: Flow<ServiceComponent>,
    internal val predicate: suspend (ServiceComponent) -> Boolean
) : Flow<ServiceComponent> {
    override suspend fun collect(collector: FlowCollector<ServiceComponent>) {
        upstream.collect(DefaultFilterCollector(collector, this))
    }

}
