/*
 * Forwards, in upstream order, only the components accepted by the suspending predicate; each
 * collect call collects the upstream again.
 */
package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

/**
 * 默认过滤
 */
class DefaultPredicateFlow(
    private val upstream: Flow<ServiceComponent>,
    private val predicate: suspend (ServiceComponent) -> Boolean,
) : Flow<ServiceComponent> {
    override suspend fun collect(collector: FlowCollector<ServiceComponent>) {
        upstream.collect { component ->
            if (predicate(component)) {
                // Emitting inside the upstream lambda makes each component wait for downstream
                // handling before the next one is read.
                collector.emit(component)
            }
        }
    }
}
