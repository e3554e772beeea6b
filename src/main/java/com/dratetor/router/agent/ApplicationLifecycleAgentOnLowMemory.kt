/*
 * Streams pooled service components through the pool-wide filter, then the agent's default
 * predicate, and sends each one that passes onLowMemory.
 */
package com.dratetor.router.agent

import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter

internal suspend fun ApplicationLifecycleAgent.lowMemoryFlowCollect() {
    ComponentPool.instance.serviceComponents.asFlow()
        .filter(ProxyPool.instance.globalFilter)
        .filter(agentContext.mDefaultPredicate)
        .collect {
            // Runs sequentially in the collecting coroutine, one component at a time.
            agentContext.applicationLifecycle.onLowMemory(it)
        }
}
