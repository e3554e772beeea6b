/*
 * Streams the pooled service components through the global filter, then the agent's default
 * predicate, and hands the survivors to the terminate collector.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

internal class OnTerminateTask(
    private val agent: ApplicationLifecycleAgent,
) {
    suspend fun run() {
        val flow = ComponentPool.instance
            .serviceComponents
            .asFlow()
        val globalFilter = ProxyPool.instance.globalFilter
        // The global filter wraps the raw flow first, so the default predicate only sees
        // components that the global filter passed.
        val flow1: Flow<ServiceComponent> = GlobalFilterFlow(flow, globalFilter)
        val mDefaultPredicate = agent.agentContext.mDefaultPredicate
        val flow2: Flow<ServiceComponent> = DefaultFilterFlow(flow1, mDefaultPredicate)

        // Nothing is filtered until this collect, which suspends until the flow ends.
        flow2.collect(ApplicationLifecycleAgentOnTerminateCollector(agent))
    }
}
