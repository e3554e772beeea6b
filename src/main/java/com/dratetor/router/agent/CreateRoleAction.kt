/*
 * Streams every service component through the global proxy filter, then the agent's default
 * predicate, and hands each survivor to a CreateRoleCollector with the given params.
 */
package com.dratetor.router.agent

import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params

import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter

/**
 * 创建角色
 */
internal class CreateRoleAction(val agent: ChannelComponentAgent, val params: Params?) {

    /**
     * Suspends until the component flow completes; both filters must pass before a component
     * reaches the collector.
     */
    suspend fun run() {
        ComponentPool.instance.serviceComponents.asFlow()
            .filter(ProxyPool.instance.globalFilter)
            .filter(agent.agentContext.mDefaultPredicate)
            .collect(CreateRoleCollector(agent, params))
    }
}
