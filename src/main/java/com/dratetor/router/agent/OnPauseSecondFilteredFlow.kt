/*
 * Second filtering layer, built like OnPauseFilteredFlow: collect wraps the collector in
 * OnPauseSecondFilterCollector, so stacking it over an OnPauseFilteredFlow passes only values
 * meeting both predicates, first layer first.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 第二层过滤：ServiceComponent 级别过滤
 */
class OnPauseSecondFilteredFlow(
    private val upstream: Flow<ServiceComponent>,
    private val predicate: suspend (ServiceComponent) -> Boolean
) : Flow<ServiceComponent> {
    override suspend fun collect(collector: FlowCollector<ServiceComponent>) {
        upstream.collect(OnPauseSecondFilterCollector(collector, predicate))
    }
}
