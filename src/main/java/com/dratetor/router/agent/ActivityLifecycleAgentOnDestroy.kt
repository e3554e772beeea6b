/*
 * Runs the destroy step for service components in the component pool, handing each one that passes
 * both filters to a DestroyCollector for this agent.
 */
package com.dratetor.router.agent

import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool

import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter

internal suspend fun ActivityLifecycleAgent.onDestroyComponents() {
    ComponentPool.getInstance().serviceComponents.asFlow()
            .filter(ProxyPool.getInstance().globalFilter)
            .filter(agentContext.mDefaultPredicate)
            .collect(DestroyCollector(this@onDestroyComponents))
}
