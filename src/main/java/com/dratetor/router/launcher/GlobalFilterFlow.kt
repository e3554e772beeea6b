package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

/**
 * 全局过滤
 *
 * The predicate is read from this flow per element by [GlobalFilterCollector], so it may suspend
 * and runs in the collector's coroutine.
 */
class GlobalFilterFlow(
    private val upstream: Flow<ServiceComponent>,
    val predicate: suspend (ServiceComponent) -> Boolean,
) : Flow<ServiceComponent> {
    /**
     * Cold flow: every collect re-reads upstream and re-runs the predicate, so the global filter
     * is evaluated again per collection.
     */
    override suspend fun collect(collector: FlowCollector<ServiceComponent>) {
        upstream.collect { component ->
            if (predicate(component)) {
                // Only components for which the predicate returns true reach the downstream
                // collector.
                collector.emit(component)
            }
        }
    }
}
