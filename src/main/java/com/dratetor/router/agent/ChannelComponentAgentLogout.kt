/*
 * Logs out the current channel component by sending it as a one-item flow through two predicate
 * stages into a LogoutCollector.
 */
package com.dratetor.router.agent

import com.dratetor.router.core.Util
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.flowOf

internal class ChannelComponentAgentLogout(val agent: ChannelComponentAgent) {

    suspend fun execute() {
        // If there is no current component, logout stops here and nothing is collected.
        val channelComponent = Util.getChannelComponent() ?: return
        // The global filter runs first, then the agent's default predicate.
        ChannelLogoutDefaultFilterFlow(
            ChannelLogoutFilterFlow(flowOf(channelComponent), ProxyPool.instance.globalFilter),
            agent.agentContext.mDefaultPredicate,
        ).collect(LogoutCollector(this))
    }
}
