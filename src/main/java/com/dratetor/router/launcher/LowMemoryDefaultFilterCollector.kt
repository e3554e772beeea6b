/*
 * Forwards each service component to the downstream collector only when the owning flow's
 * predicate returns true; rejected components are silently dropped.
 */
package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.FlowCollector

class LowMemoryDefaultFilterCollector(private val downstream: FlowCollector<ServiceComponent>, private val outer: LowMemoryDefaultFilterFlow) : FlowCollector<ServiceComponent> {
    override suspend fun emit(value: ServiceComponent) {
        if (outer.predicate.invoke(value)) {
            downstream.emit(value)
        }
    }
}
