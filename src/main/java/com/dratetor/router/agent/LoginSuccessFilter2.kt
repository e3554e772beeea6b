/*
 * Wraps a flow of service components so that collection passes along only those its suspendable
 * predicate returns true for.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LoginSuccessFilter2(private val flow: Flow<ServiceComponent>, val  predicate: suspend (ServiceComponent) -> Boolean) : Flow<ServiceComponent> {
    override suspend fun collect(collector: FlowCollector<ServiceComponent>) {
        // The filter hands itself to the collector, which reads the predicate from it for each
        // emitted value.
        flow.collect(LoginSuccessFilter2Collector(collector, this))
    }
}
