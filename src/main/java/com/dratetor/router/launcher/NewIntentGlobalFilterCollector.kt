/*
 * Lets a service component reach the downstream collector only when the owning
 * NewIntentGlobalFilterFlow's predicate accepts it; otherwise emit returns without emitting.
 */
package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.FlowCollector

class NewIntentGlobalFilterCollector(private val downstream: FlowCollector<ServiceComponent>, private val outer: NewIntentGlobalFilterFlow) : FlowCollector<ServiceComponent> {
    override suspend fun emit(value: ServiceComponent) {
        if (outer.predicate.invoke(value)) {
            downstream.emit(value)
        }
    }

}
