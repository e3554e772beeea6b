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

// Passes every service component that both the global filter and the agent's default predicate accept to the start collector.
suspend fun ActivityLifecycleAgent.onStartFlow() {
    // Filter order matters only in that both predicates must pass; a component rejected by the
    // global filter never reaches the agent's default predicate or the collector.
    ComponentPool.instance.serviceComponents.asFlow()
        .filter(ProxyPool.instance.globalFilter)
        .filter(agentContext.mDefaultPredicate)
        .collect(ActivityLifecycleAgentOnStartCollector(this))
}
