/*
 * Lazy filtering flow: only collect does work, wrapping the caller's collector in
 * OnPauseFilterCollector and collecting upstream through it, so every collection re-runs upstream
 * and the predicate.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 第一层过滤：ServiceComponent 级别过滤
 */
class OnPauseFilteredFlow(
    private val upstream: Flow<ServiceComponent>,
    private val predicate: suspend (ServiceComponent) -> Boolean
) : Flow<ServiceComponent> {
    override suspend fun collect(collector: FlowCollector<ServiceComponent>) {
        upstream.collect(OnPauseFilterCollector(collector, predicate))
    }
}
