package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow that passes on only the components for which predicate returns true, keeping their order.
 * Nothing runs until collect is called.
 */
class GlobalFilterFlow(private val source:Flow<ServiceComponent>,private val predicate:suspend (ServiceComponent) -> Boolean) : Flow<ServiceComponent> {

    override suspend fun collect(collector: FlowCollector<ServiceComponent>) {
        source.collect(object :FlowCollector<ServiceComponent>{
            override suspend fun emit(value: ServiceComponent) {
                // The predicate can suspend, and a rejected component is simply skipped, so an
                // empty source or all-false predicate emits nothing.
                if (predicate(value)){
                    collector.emit(value)
                }
            }
        })
    }


}
