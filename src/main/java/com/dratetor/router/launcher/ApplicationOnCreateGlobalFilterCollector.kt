/*
 * Per-item step of the global filter. Each component is checked and then forwarded to the next
 * collector or dropped.
 */
package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent

import kotlinx.coroutines.flow.FlowCollector

internal class ApplicationOnCreateGlobalFilterCollector(
    private val collector: FlowCollector<ServiceComponent>,
    private val filter: ApplicationOnCreateGlobalFilter
) : FlowCollector<ServiceComponent> {

    override suspend fun emit(value: ServiceComponent) {
        // A false result drops the component without any signal. An exception from predicate stops
        // the upstream collection.
        if (filter.predicate(value)) {
            collector.emit(value)
        }
    }
}
