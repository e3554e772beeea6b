/*
 * Downstream half of LoginSuccessFilter2: each incoming component is tested with the owning
 * filter's predicate before being forwarded to the wrapped collector.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.FlowCollector

class LoginSuccessFilter2Collector(private val collector: FlowCollector<ServiceComponent>, private val filter: LoginSuccessFilter2) : FlowCollector<ServiceComponent> {
    // Passes on only the values the filter's predicate accepts.
    override suspend fun emit(value: ServiceComponent) {
        // A false result drops the component silently, and emission of the next upstream value
        // waits for this call to return.
        if (filter.predicate(value)) {
            collector.emit(value)
        }
    }
}
