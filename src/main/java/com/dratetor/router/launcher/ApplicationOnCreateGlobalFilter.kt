/*
 * Wraps a component flow so that collection forwards only components accepted by predicate. The
 * work is deferred until collect is called.
 */
package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ApplicationOnCreateGlobalFilter(
    private val flow: Flow<ServiceComponent>,
    @PublishedApi
    internal val predicate: suspend (ServiceComponent) -> Boolean
) : Flow<ServiceComponent> {

    override suspend fun collect(collector: FlowCollector<ServiceComponent>) {
        // Hands this wrapper to the per-item collector, which reads predicate from it for every
        // emitted component.
        flow.collect(ApplicationOnCreateGlobalFilterCollector(collector, this))
    }

}
