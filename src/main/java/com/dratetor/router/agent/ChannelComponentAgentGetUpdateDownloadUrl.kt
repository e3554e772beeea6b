package com.dratetor.router.agent

import com.dratetor.router.core.Util
import com.dratetor.router.listener.CheckVersionListener
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOf

/**
 * 获取更新
 *
 * @param listener 获取更新回调
 */
suspend fun ChannelComponentAgent.getUpdateDownloadUrl1(listener: CheckVersionListener) =
    Util.channelComponent?.let { flowOf(it) }
        ?.filter(ProxyPool.getInstance().globalFilter)
        ?.filter(agentContext.mDefaultPredicate)
        ?.collect(
            UpdateUrlCollector(
                this@getUpdateDownloadUrl1,
                listener
            )
        )
