package com.dratetor.router.agent

import com.dratetor.router.core.Util
import com.dratetor.router.model.ZhifuInfo
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOf

/**
 * Does nothing when Util.channelComponent is null; otherwise the single component reaches zhifu
 * only if both the pool's global filter and the context's default predicate accept it.
 */
internal suspend fun ChannelComponentAgent.zhifuChannelComponents(info: ZhifuInfo) {
    Util.channelComponent?.let { flowOf(it)
        .filter(ProxyPool.instance.globalFilter)
        .filter(agentContext.mDefaultPredicate)
        .collect { component -> agentContext.channelComponentLifecycle.zhifu(component, info) }
    }
}
