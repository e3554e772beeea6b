/*
 * Wraps a component flow so that collecting it passes on only components for which the suspending
 * predicate returns true, in source order.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DefaultPredicateFlow(private val source:Flow<ServiceComponent>,private val predicate:suspend (ServiceComponent) -> Boolean) : Flow<ServiceComponent> {

    override suspend fun collect(collector: FlowCollector<ServiceComponent>) {
        source.collect(object :FlowCollector<ServiceComponent>{
            override suspend fun emit(value: ServiceComponent) {
                // The predicate runs in the collector's coroutine for each value, and rejected
                // components are dropped without signal.
                if (predicate(value)){
                    collector.emit(value)
                }
            }
        })
    }


}
