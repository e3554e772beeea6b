/*
 * Wraps a component flow so that collecting it drops every component the suspend predicate
 * rejects. The predicate runs lazily, once per upstream component, and only when collect is
 * called.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter

/**
 * 针对RestartScope的内置默认过滤器
 */
class RestartDefaultFilterFlow(
    private val flow: Flow<ServiceComponent>,
    private val predicate: suspend (component: ServiceComponent) -> Boolean
) : Flow<ServiceComponent> {

    override suspend fun collect(collector: FlowCollector<ServiceComponent>) {
        flow
            .filter(predicate)
            .collect(collector)
    }
}
