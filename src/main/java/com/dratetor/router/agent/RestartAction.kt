/*
 * Restarts pooled service components by streaming the component pool's service components through
 * two filters and handing the survivors to RestartComponentCollector.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter

class RestartAction(val agent: ActivityLifecycleAgent)  {

    suspend fun run() {
        // Components are read and filtered lazily as collection runs, with the global proxy filter
        // applied before the agent's default predicate, and run suspends until every component is
        // processed.
        ComponentPool.getInstance().serviceComponents
            .asFlow()
            .filter(ProxyPool.getInstance().globalFilter)
            .filter<ServiceComponent>(agent.agentContext.mDefaultPredicate)
            .collect(RestartComponentCollector(this))
    }
}
