/*
 * Extension on ChannelComponentAgent that sends a login, with its params, to the single channel
 * component held by Util.
 */
package com.dratetor.router.agent

import com.dratetor.router.core.Util
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOf

/**
 * When Util.channelComponent is null, nothing runs and Unit is returned; otherwise the one-element
 * flow faces the same two filters as runLevelChange, so login is skipped if either rejects it.
 */
suspend fun ChannelComponentAgent.runLogin(params: Params?) = Util.channelComponent?.let { channelComponent ->
    flowOf(channelComponent)
        .filter(ProxyPool.instance.globalFilter)
        .filter(agentContext.mDefaultPredicate)
        .collect { component -> ProxyPool.instance.defaultComponentFlowMap(component) { agentContext.channelComponentLifecycle.login(component, params) } }
} ?: Unit
