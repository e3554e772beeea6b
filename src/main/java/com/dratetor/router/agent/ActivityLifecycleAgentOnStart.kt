package com.dratetor.router.agent

import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter

/**
 * Same pipeline as collectOnResume: global filter first, then the default predicate, then onStart
 * for each remaining component.
 */
internal suspend fun ActivityLifecycleAgent.collectOnStart() {
    ComponentPool.instance.serviceComponents.asFlow()
        .filter(ProxyPool.instance.globalFilter)
        .filter(agentContext.mDefaultPredicate)
        .collect { entry ->
            agentContext.defaultComponentFlowMap(entry) { agentContext.activityLifecycle.onStart(entry) }
        }
}
