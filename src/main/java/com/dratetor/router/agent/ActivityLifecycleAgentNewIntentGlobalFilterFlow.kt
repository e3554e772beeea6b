/*
 * Filters a ServiceComponent flow the same way as the default filter flow, but only code in the
 * same module can construct it.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

class ActivityLifecycleAgentNewIntentGlobalFilterFlow internal constructor(private val source: Flow<ServiceComponent>, private val predicate: suspend (ServiceComponent) -> Boolean) : Flow<ServiceComponent> {

    @Suppress("NAME_SHADOWING")
    override suspend fun collect(collector: FlowCollector<ServiceComponent>) {
        source.collect { value ->
            if (predicate(value)) {
                // Emission happens inside the source's collect, so a slow collector also slows the
                // source.
                collector.emit(value)
            }
        }
    }

}
