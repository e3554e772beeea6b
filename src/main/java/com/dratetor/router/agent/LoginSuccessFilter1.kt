/*
 * Wraps a flow of service components so that collecting it forwards only the components its
 * predicate accepts.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LoginSuccessFilter1(private val flow: Flow<ServiceComponent>, val  predicate: suspend (ServiceComponent) -> Boolean) : Flow<ServiceComponent> {
    override suspend fun collect(collector: FlowCollector<ServiceComponent>) {
        // Each collect call wraps the downstream collector, and that collector applies the
        // predicate to every upstream value.
        flow.collect(LoginSuccessFilter1Collector(collector, this))
    }
}
