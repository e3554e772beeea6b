/*
 * Logs out each emitted service component through the agent's channel component lifecycle, passing
 * the call to the proxy pool's default component flow handling.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ChannelServiceComponent
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.FlowCollector

internal class LogoutCollector(private val logout: ChannelComponentAgentLogout) : FlowCollector<ServiceComponent> {

    override suspend fun emit(value: ServiceComponent) {
        // The cast is unchecked, so any emitted component that is not a ChannelServiceComponent
        // throws ClassCastException here.
        val component = value as ChannelServiceComponent
        // Logout is passed as a lambda, so defaultComponentFlowMap decides when it runs.
        ProxyPool.getInstance().defaultComponentFlowMap(component) {
            logout.agent.agentContext.channelComponentLifecycle.logout(component)
        }
    }
}
