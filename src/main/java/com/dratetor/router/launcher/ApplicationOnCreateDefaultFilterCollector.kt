/*
 * Per-item step of the default filter. Each upstream component is tested against the wrapper's
 * predicate, then either forwarded or silently dropped.
 */
package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent

import kotlinx.coroutines.flow.FlowCollector

internal class ApplicationOnCreateDefaultFilterCollector(
    private val collector: FlowCollector<ServiceComponent>,
    private val filter: ApplicationOnCreateDefaultFilter
) : FlowCollector<ServiceComponent> {

    override suspend fun emit(value: ServiceComponent) {
        // The predicate may suspend, and the downstream emit waits for it, so components keep
        // their upstream order.
        if (filter.predicate(value)) {
            collector.emit(value)
        }
    }
}
