package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter

/**
 * Holds the agent and request params together so the collector built from this object can reach
 * both.
 */
internal class ChannelComponentAgentZhifuRequestParams1(
    val agent : ChannelComponentAgent, val params : HashMap<String, String>) {

    // Passes every pooled service component through the global filter and the
    // agent's default predicate, then hands the remaining ones to the collector.
    suspend fun invokeSuspend() {
        // The flow is cold, so nothing is filtered until collect runs. The predicate cast is
        // unchecked, so a mismatched type fails only when the predicate is called.
        ComponentPool.instance.serviceComponents.asFlow().filter(ProxyPool.instance.globalFilter)
        .filter(agent.agentContext.mDefaultPredicate as suspend (ServiceComponent) -> Boolean)
            .collect(ZhifuRequestParamsCollector(this))
    }
}
