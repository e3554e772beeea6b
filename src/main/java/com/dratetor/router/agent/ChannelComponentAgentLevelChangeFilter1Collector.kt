/*
 * Collector used by ChannelComponentAgentLevelChangeFilter1 that forwards a component downstream
 * only when the suspending predicate returns true.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.FlowCollector

internal class ChannelComponentAgentLevelChangeFilter1Collector(
    private val collector: FlowCollector<ServiceComponent>,
    private val predicate: suspend (ServiceComponent) -> Boolean
) : FlowCollector<ServiceComponent> {

    override suspend fun emit(value: ServiceComponent) {
        // Rejected components are dropped without notice, and accepted ones keep their upstream
        // order.
        if (predicate(value)) {
            collector.emit(value)
        }
    }
}
