/*
 * Each collect re-collects the source through a fresh LowMemoryDefaultFilterCollector, so the
 * caller's collector only receives components for which predicate returns true.
 */
package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LowMemoryDefaultFilterFlow(private val source: Flow<ServiceComponent>, val predicate: suspend (ServiceComponent) -> Boolean) : Flow<ServiceComponent> {
    override suspend fun collect(collector: FlowCollector<ServiceComponent>) {
        source.collect(LowMemoryDefaultFilterCollector(collector, this))
    }
}
