/*
 * Forwards a configuration change to service components, keeping only those that pass the global
 * filter and then the agent's default predicate.
 */
package com.dratetor.router.agent

import android.content.res.Configuration
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter

internal suspend fun ApplicationLifecycleAgent.dispatchConfigurationChanged(newConfig: Configuration) {
    ComponentPool.getInstance().serviceComponents
        .asFlow()
        .filter(ProxyPool.getInstance().globalFilter)
        .filter(agentContext.mDefaultPredicate)
        .collect {
            // Collection is sequential, so each consumer call finishes before the next matching
            // component is handled.
            agentContext.applicationLifecycle.onConfigurationChanged(it, newConfig)
        }
}
