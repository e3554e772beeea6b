/*
 * Wraps an upstream flow of service components; each collection re-collects the upstream and
 * passes on only those components that the suspend predicate accepts.
 */
package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

internal class OnStopFilter(
    private val upstream: Flow<ServiceComponent>,
    private val predicate: suspend (ServiceComponent) -> Boolean,
) : Flow<ServiceComponent> {
    override suspend fun collect(collector: FlowCollector<ServiceComponent>) {
        upstream.collect {
            // Rejected components are dropped without any signal, and order is kept.
            if (predicate(it)) {
                collector.emit(it)
            }
        }
    }
}
