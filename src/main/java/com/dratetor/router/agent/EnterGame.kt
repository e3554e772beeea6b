package com.dratetor.router.agent

import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter

/**
 * Collects the service components that pass the global filter and the agent's default predicate.
 */
internal suspend fun ChannelComponentAgent.enterGame1(params: Params?) = ComponentPool.instance
    .serviceComponents
    .asFlow()
    .filter(ProxyPool.instance.globalFilter)
    .filter(agentContext.mDefaultPredicate)
    .collect(EnterGameCollector(this, params))
