package com.dratetor.router.agent

import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter

// Passes the trim level to every service component accepted by the global and the agent's default filter.
internal suspend fun ApplicationLifecycleAgent.trimMemory(level: Int) {
    // Components are visited one at a time in pool order; the global filter runs before the agent
    // predicate.
    ComponentPool.instance.serviceComponents
        .asFlow()
        .filter(ProxyPool.instance.globalFilter)
        .filter(agentContext.mDefaultPredicate)
        .collect { component -> agentContext.applicationLifecycle.onTrimMemory(component, level) }
}
