/*
 * Filters a flow of service components: collecting it collects the upstream and passes on, in
 * upstream order, only the items the suspending predicate accepts.
 */
package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

internal class ServiceFlowFilter(private val upstream: Flow<ServiceComponent>,
                        private val predicate: suspend (value: ServiceComponent) -> Boolean) :
        Flow<ServiceComponent> {
    override suspend fun collect(collector: FlowCollector<ServiceComponent>) {
        upstream.collect {
            // Rejected components are dropped without notice, and an exception from the predicate
            // reaches the caller of collect.
            if(predicate(it)){
                collector.emit(it)
            }
        }
    }
}
