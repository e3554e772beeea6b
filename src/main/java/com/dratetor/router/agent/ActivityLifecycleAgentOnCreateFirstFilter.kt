/*
 * A hand-written Flow that wraps an upstream flow and passes on only the components that the
 * suspend predicate accepts.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

/**
 * 只向下游发出满足谓词的服务组件
 * **/
internal class ActivityLifecycleAgentOnCreateFirstFilter constructor(
        private val upstream: Flow<ServiceComponent>,
        private val predicate: suspend (ServiceComponent) -> Boolean) : Flow<ServiceComponent> {
    /**
     * Each collect collects the upstream again. A rejected component is dropped, and emit suspends
     * until the downstream collector has handled the component.
     */
    override suspend fun collect(collector: FlowCollector<ServiceComponent>) {
        upstream.collect {
            if (predicate(it)) {
                collector.emit(it)
            }
        }
    }
}
