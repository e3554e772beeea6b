/*
 * Walks the pooled service components on resume and hands each accepted one to the lifecycle's
 * resume handler.
 */
package com.dratetor.router.agent

import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter

internal suspend fun ActivityLifecycleAgent.collectOnResume() {
    // Entries must pass the global filter first and then the agent's default predicate, so only
    // entries accepted by both reach the collector.
    ComponentPool.instance.serviceComponents.asFlow()
        .filter(ProxyPool.instance.globalFilter)
        .filter(agentContext.mDefaultPredicate)
        .collect { entry ->
            agentContext.defaultComponentFlowMap(entry) {
                agentContext.activityLifecycle.onResume(entry)
            }
        }
}
