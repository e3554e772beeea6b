/*
 * Wraps a component flow so that collecting it collects the upstream flow. Only components that
 * pass predicate reach the downstream collector.
 */
package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ApplicationOnCreateDefaultFilter(
    private val flow: Flow<ServiceComponent>,
    @PublishedApi internal val predicate: suspend (ServiceComponent) -> Boolean
) : Flow<ServiceComponent> {

    override suspend fun collect(collector: FlowCollector<ServiceComponent>) {
        // Passes this wrapper rather than the lambda itself, so the per-item collector reads
        // predicate from here on every emit.
        flow.collect(ApplicationOnCreateDefaultFilterCollector(collector, this))
    }

}
