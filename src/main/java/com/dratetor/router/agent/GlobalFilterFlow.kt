/*
 * Wraps an upstream component flow and applies the global predicate each time the flow is
 * collected.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter

class GlobalFilterFlow(
    private val upstream: Flow<ServiceComponent>,
    internal val predicate: suspend (ServiceComponent) -> Boolean
) : Flow<ServiceComponent> {
    /**
     * Filtering is lazy: the predicate runs on each element only while a collector is active.
     */
    override suspend fun collect(collector: FlowCollector<ServiceComponent>) {
        upstream.filter(predicate).collect(collector)
    }
}
