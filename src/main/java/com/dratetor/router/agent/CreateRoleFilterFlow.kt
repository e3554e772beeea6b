/*
 * Lazy filtering flow: nothing runs until collect. collect then drains upstream through a
 * CreateRoleFilterCollector, so only components passing the predicate reach the caller's
 * collector.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CreateRoleFilterFlow(
    private val upstream: Flow<ServiceComponent>,
    private val predicate: suspend (ServiceComponent) -> Boolean,
) : Flow<ServiceComponent> {

    override suspend fun collect(collector: FlowCollector<ServiceComponent>) {
        upstream.collect(CreateRoleFilterCollector(collector, predicate))
    }
}
