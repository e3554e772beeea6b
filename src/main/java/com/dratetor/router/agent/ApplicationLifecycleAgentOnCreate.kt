/*
 * Runs the application onCreate step for service components, passing each one that clears the
 * global filter and the agent's default predicate to the lifecycle consumer.
 */
package com.dratetor.router.agent

import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter

internal suspend fun ApplicationLifecycleAgent.onCreateLifecycle() {
    ComponentPool.getInstance().serviceComponents
            .asFlow()
            .filter(ProxyPool.getInstance().globalFilter)
            .filter(agentContext.mDefaultPredicate)
            .collect {
                // Logs once per matching component, just before its onCreate call.
                Debugger.info("ApplicationLifecycleAgent onCreate-->ApplicationLifecycleConsumer onCreate")
                agentContext.applicationLifecycle.onCreate(it)
            }

}
