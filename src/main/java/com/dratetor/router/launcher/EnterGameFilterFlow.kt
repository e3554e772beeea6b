/*
 * Cold flow that filters its upstream: each collect wraps the caller's collector in an
 * EnterGameFilterCollector, so only components that pass the predicate reach that collector.
 */
package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class EnterGameFilterFlow(
    private val upstream: Flow<ServiceComponent>,
    private val predicate: suspend (t: ServiceComponent
    ) -> Boolean
) : Flow<ServiceComponent> {

    override suspend fun collect(collector: FlowCollector<ServiceComponent>) {
        upstream.collect(
            EnterGameFilterCollector(
                collector,
                predicate
            )
        )
    }

}
