package com.dratetor.router.agent

import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter

// Notifies every service component that passes the global filter and the agent's default predicate.
internal suspend fun ActivityLifecycleAgent.onPauseComponents() {
    // Components are visited one at a time in pool order, and the filters run per component, so a
    // component rejected by either predicate never receives the pause callback.
    ComponentPool.instance.serviceComponents
        .asFlow()
        .filter (ProxyPool.instance.globalFilter)
        .filter (agentContext.mDefaultPredicate)
        .collect { value ->
            agentContext.defaultComponentFlowMap.invoke(value) {
                // The pause call runs inside the flow-map wrapper, not directly, so that wrapper
                // decides how each component's callback is invoked.
                agentContext.activityLifecycle.onPause(value)
            }
        }
}
