/*
 * Installs a global consumer, then streams pooled service components through the proxy pool's
 * global filter and the agent's default predicate into an AttachBaseContextCollector built around
 * this action.
 */
package com.dratetor.router.agent

import android.app.Application
import com.dratetor.router.consumer.InstallGlobalConsumer
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter

internal class AttachBaseContextAction (
    val agent: ApplicationLifecycleAgent,
    val application: Application,
) {
    suspend fun run() {
        // Runs before collection starts, so the consumer is already installed when the first
        // component is collected.
        InstallGlobalConsumer(application).install()
        ComponentPool.getInstance()
            .serviceComponents
            .asFlow()
            .filter(ProxyPool.getInstance().globalFilter)
            .filter(agent.agentContext.mDefaultPredicate)
            .collect(AttachBaseContextCollector(this))

    }
}
