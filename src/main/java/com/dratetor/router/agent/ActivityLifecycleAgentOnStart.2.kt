package com.dratetor.router.agent

import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter

// Passes every service component that both the global filter and the agent's default predicate accept to the start collector.
suspend fun ActivityLifecycleAgent.onStartFlow() {
    // Filter order matters only in that both predicates must pass; a component rejected by the
    // global filter never reaches the agent's default predicate or the collector.
    ComponentPool.instance.serviceComponents.asFlow()
        .filter(ProxyPool.instance.getGlobalFilter())
        .filter(agentContext.mDefaultPredicate)
        .collect(ActivityLifecycleAgentOnStartCollector(this))
}
