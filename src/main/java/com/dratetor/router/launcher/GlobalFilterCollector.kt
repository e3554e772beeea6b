/*
 * Passes components downstream only when GlobalFilterFlow's predicate accepts them, dropping the
 * rest.
 */
package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.FlowCollector

internal class GlobalFilterCollector(
    private val downstream: FlowCollector<ServiceComponent>,
    private val flow: GlobalFilterFlow
) : FlowCollector<ServiceComponent> {
    override suspend fun emit(value: ServiceComponent) {
        // In OnCreateAction this check runs before the default filter.
        if (flow.predicate(value)) {
            downstream.emit(value)
        }
    }
}
