/*
 * Hands the shared params map to every service component that passes the system-wide global filter
 * and then the agent's default predicate, via the lifecycle's loginRequestParams.
 */
package com.dratetor.router.agent

import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter

internal suspend fun ChannelComponentAgent.loginRequestParamsFlow(params: HashMap<String, String>) {
    ComponentPool.instance.serviceComponents.asFlow()
        .filter(ProxyPool.instance.globalFilter)//系统全局过滤
        .filter(agentContext.mDefaultPredicate)//默认过滤
        .collect {
            // Components are processed one at a time in pool order, and every call gets the same
            // params map.
            agentContext.channelComponentLifecycle.loginRequestParams(it, params)
        }
}
