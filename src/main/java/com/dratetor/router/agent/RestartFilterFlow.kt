/*
 * Filters a wrapped component flow with a caller-supplied suspend predicate and passes the
 * survivors to the collector. Nothing runs until collect is called.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter

/**
 * 针对RestartScope的外部过滤器
 */
class RestartFilterFlow(
    private val flow: Flow<ServiceComponent>,
    private val predicate: suspend (component: ServiceComponent) -> Boolean
) : Flow<ServiceComponent> {

    /**
     * Each call collects the wrapped flow again from the start.
     */
    override suspend fun collect(collector: FlowCollector<ServiceComponent>) {
        flow
            .filter(predicate)
            .collect(collector)
    }
}
