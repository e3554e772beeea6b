/*
 * Filters an upstream component flow lazily: no work happens until collect is called.
 */
package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DefaultFilterFlow(
    private val upstream: Flow<ServiceComponent>,
    val predicate: suspend (ServiceComponent) -> Boolean
) : Flow<ServiceComponent> {
    override suspend fun collect(collector: FlowCollector<ServiceComponent>) {
        // Every collect call subscribes upstream afresh and wraps the caller's collector, so the
        // predicate is checked again on each collection.
        upstream.collect(DefaultFilterCollector(collector, this))
    }
}
