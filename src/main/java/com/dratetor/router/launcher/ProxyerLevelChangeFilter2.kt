/*
 * Filters an upstream component flow with a suspending predicate and passes the accepted
 * components downstream in their original order.
 */
package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

class ProxyerLevelChangeFilter2(
    private val upstream: Flow<ServiceComponent>,
    private val predicate: suspend (ServiceComponent) -> Boolean
) : Flow<ServiceComponent> {
    /**
     * Each collect restarts the upstream collection, so the predicate runs again for every
     * collector.
     */
    override suspend fun collect(collector: FlowCollector<ServiceComponent>) =
        upstream.collect {
            if (predicate(it)) {
                collector.emit(it)
            }
        }
}
