/*
 * Sends a back-press to the pool's service components that pass the global filter and then the
 * agent's default predicate, using OnBackPressedCollector.
 */
package com.dratetor.router.agent

import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter

internal class OnBackPressedFlow(private val agent: ActivityLifecycleAgent) {
    suspend fun run() {
        // The filters run per component in order, so the default predicate only sees components
        // that passed the global filter.
        ComponentPool.instance.serviceComponents.asFlow()
                .filter(ProxyPool.instance.globalFilter)
                .filter(agent.agentContext.mDefaultPredicate)
                .collect(OnBackPressedCollector(agent))
    }
}
