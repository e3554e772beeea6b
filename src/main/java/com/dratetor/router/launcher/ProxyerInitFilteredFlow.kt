/*
 * Wraps a component flow so that collecting it collects the source and passes on, in source order,
 * only the components for which the suspending predicate returns true.
 */
package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

/**
 * 初始化用 [filter]。
 */
class ProxyerInitFilteredFlow(
    private val source: Flow<ServiceComponent>,
    private val predicate: suspend (ServiceComponent) -> Boolean
) : Flow<ServiceComponent> {
    override suspend fun collect(collector: FlowCollector<ServiceComponent>) {
        // Each value is tested before it is emitted, and a false result drops it; exceptions from
        // the predicate or emit propagate out of collect.
        source.collect { value ->
            if (predicate(value)) collector.emit(value)
        }
    }
}
