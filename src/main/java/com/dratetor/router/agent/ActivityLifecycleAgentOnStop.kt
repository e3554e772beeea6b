package com.dratetor.router.agent

import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter

/**
 * Calls onStop on each service component that passes both the global filter and the agent's
 * default predicate, in pool order.
 */
internal suspend fun ActivityLifecycleAgent.onStopFilteredComponents() {
    ComponentPool.instance.serviceComponents
        .asFlow()
        .filter(ProxyPool.instance.globalFilter)
        .filter(agentContext.mDefaultPredicate)
        .collect {
            // Suspends until each component's onStop returns, so a component later in the pool
            // stops only after the one before it.
            agentContext.activityLifecycle.onStop(it)
        }
}
