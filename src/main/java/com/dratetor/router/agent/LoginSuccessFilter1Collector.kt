/*
 * Downstream half of LoginSuccessFilter1: it reads the predicate from the owning filter for each
 * value, so rejected components never reach the wrapped collector.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.FlowCollector

class LoginSuccessFilter1Collector(private val collector: FlowCollector<ServiceComponent>, private val filter: LoginSuccessFilter1) : FlowCollector<ServiceComponent> {
    // Passes on only the values the filter's predicate accepts.
    override suspend fun emit(value: ServiceComponent) {
        // The predicate may suspend, and upstream emission waits until both this check and any
        // downstream emit return.
        if (filter.predicate(value)) {
            collector.emit(value)
        }
    }
}
