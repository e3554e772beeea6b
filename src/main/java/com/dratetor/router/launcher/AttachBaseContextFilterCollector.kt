/*
 * Filtering step for the attach-base-context chain. It takes its predicate directly instead of
 * reading it from a wrapper flow.
 */
package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent

import kotlinx.coroutines.flow.FlowCollector

internal class AttachBaseContextFilterCollector(
    private val collector: FlowCollector<ServiceComponent>,
    private val predicate: suspend (ServiceComponent) -> Boolean
) : FlowCollector<ServiceComponent> {

    override suspend fun emit(value: ServiceComponent) {
        // Rejected components never reach collector. A suspending predicate delays the downstream
        // emit but keeps the order.
        if (predicate(value)) {
            collector.emit(value)
        }
    }
}
