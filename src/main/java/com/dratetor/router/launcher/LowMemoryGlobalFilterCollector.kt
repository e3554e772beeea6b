package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector behind [LowMemoryGlobalFilterFlow]: forwards a component downstream only when the
 * flow's global predicate accepts it.
 */
class LowMemoryGlobalFilterCollector(private val downstream: FlowCollector<ServiceComponent>, private val outer: LowMemoryGlobalFilterFlow) : FlowCollector<ServiceComponent> {
    override suspend fun emit(value: ServiceComponent) {
        // Rejected components are dropped here, so later collectors never see them.
        if (outer.predicate.invoke(value)) {
            downstream.emit(value)
        }
    }
}
