/*
 * Each collect re-collects the source flow through a new LowMemoryGlobalFilterCollector, handing
 * it the caller's collector and this flow so it can read predicate.
 */
package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LowMemoryGlobalFilterFlow(private val source: Flow<ServiceComponent>, val predicate: suspend (ServiceComponent) -> Boolean) : Flow<ServiceComponent> {
    override suspend fun collect(collector: FlowCollector<ServiceComponent>) {
        source.collect(LowMemoryGlobalFilterCollector(collector, this))
    }
}
