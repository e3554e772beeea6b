package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A cold flow that passes only components the predicate accepts; each collect starts a fresh
 * collection of the upstream.
 */
class GlobalFilterFlow(
    private val upstream: Flow<ServiceComponent>,
    internal val predicate: suspend (ServiceComponent) -> Boolean
) : Flow<ServiceComponent> {
    override suspend fun collect(collector: FlowCollector<ServiceComponent>) {
        upstream.collect(GlobalFilterCollector(collector, this))
    }

}
