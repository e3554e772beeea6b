/*
 * Passes through only the components whose suspending predicate holds, for the
 * initialization-success parameter step, in the same way as ProxyerInitFilteredFlow.
 */
package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

/**
 * 初始化成功回调参数用 [filter]。
 */
class ProxyerInitSuccessParamsFilteredFlow(
    private val source: Flow<ServiceComponent>,
    private val predicate: suspend (ServiceComponent) -> Boolean
) : Flow<ServiceComponent> {
    override suspend fun collect(collector: FlowCollector<ServiceComponent>) {
        // Every collect call collects the source again and reruns the predicate on each value.
        source.collect { value ->
            if (predicate(value)) collector.emit(value)
        }
    }
}
