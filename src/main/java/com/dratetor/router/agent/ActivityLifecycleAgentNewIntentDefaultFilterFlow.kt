/*
 * Wraps a ServiceComponent flow so that each collection collects the source again and passes on,
 * in source order, only the values the suspending predicate accepts.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

class ActivityLifecycleAgentNewIntentDefaultFilterFlow(private val source: Flow<ServiceComponent>, private val predicate: suspend (ServiceComponent) -> Boolean) : Flow<ServiceComponent> {

    @Suppress("NAME_SHADOWING")
    override suspend fun collect(collector: FlowCollector<ServiceComponent>) {
        source.collect { value ->
            if (predicate(value)) {
                collector.emit(value)
            }
        }
    }

}
