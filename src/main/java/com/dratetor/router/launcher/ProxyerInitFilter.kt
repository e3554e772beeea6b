/*
 * Passes on from the upstream flow only the service components that the suspending predicate
 * accepts, in upstream order.
 */
package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ProxyerInitFilter(private val upstream: Flow<ServiceComponent>, private val predicate: suspend ((ServiceComponent) -> Boolean)) : Flow<ServiceComponent> {

    override suspend fun collect(collector: FlowCollector<ServiceComponent>) {
        upstream.collect { value ->
            if(predicate(value))
                // The emit call is made inside the upstream collect, so upstream pauses until the
                // collector finishes each value.
                collector.emit(value)
        }
    }
}
