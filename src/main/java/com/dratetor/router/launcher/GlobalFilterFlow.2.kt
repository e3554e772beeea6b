package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Cold flow: each collect re-runs the upstream, wrapping the downstream so only components
 * accepted by predicate reach it.
 */
internal class GlobalFilterFlow(
    private val upstream: Flow<ServiceComponent>,
    val predicate: suspend (ServiceComponent) -> Boolean,

    ) : Flow<ServiceComponent> {
    override suspend fun collect(downstream: FlowCollector<ServiceComponent>) {
        // The predicate is read from this flow per element, so it may suspend and runs in the
        // collector's coroutine.
        upstream.collect(GlobalFilterCollector(downstream, this))
    }
}
