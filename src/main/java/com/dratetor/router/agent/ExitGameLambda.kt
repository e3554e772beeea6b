package com.dratetor.router.agent

import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.lifecycle.ChannelComponentLifecycleProtocol
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter

/** Runs the exit-game step over the service components that pass the global filter and the agent's default predicate. */
internal class ExitGameLambda(private val agent: ChannelComponentAgent) {
    /**
     * Filters run in order per component, so the global filter and default predicate only see
     * exclusion-supporting components; an empty pool emits nothing.
     */
    suspend operator fun invoke() {
        // The pool's list is read once per call, so components added during collection are not
        // visited.
        val localList = ComponentPool.getInstance().serviceComponents
        localList.asFlow()
            .filter { it is ChannelComponentLifecycleProtocol.Extra }
            .filter(ProxyPool.getInstance().globalFilter)
            .filter(agent.agentContext.mDefaultPredicate)
            .collect(ExitGameComponentCollector(agent))
    }
}
