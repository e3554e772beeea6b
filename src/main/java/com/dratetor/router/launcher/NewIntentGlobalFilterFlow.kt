/*
 * Each collect re-collects the source through a fresh NewIntentGlobalFilterCollector, so
 * components reach the caller's collector only if predicate returns true for them.
 */
package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NewIntentGlobalFilterFlow(private val source: Flow<ServiceComponent>, val predicate: suspend (ServiceComponent) -> Boolean) : Flow<ServiceComponent> {
    override suspend fun collect(collector: FlowCollector<ServiceComponent>) {
        source.collect(NewIntentGlobalFilterCollector(collector, this))
    }
}
