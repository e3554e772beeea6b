package com.dratetor.router.agent

import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter

/**
 * Calls onStop on each service component that passes both the global filter and the agent's
 * default predicate, in pool order, through the agent's default component executor.
 */
internal suspend fun ActivityLifecycleAgent.onStopFilteredComponents() {
    ComponentPool.instance.serviceComponents
        .asFlow()
        .filter(ProxyPool.instance.globalFilter)
        .filter(agentContext.mDefaultPredicate)
        .collect(ActivityLifecycleAgentOnStopCollector(this))
}
