/*
 * Sends the channel component through the pool's global filter and the proxyer's default
 * predicate, then to UpdateDownloadCollector with the listener.
 */
package com.dratetor.router.launcher

import com.dratetor.router.core.Util
import com.dratetor.router.listener.CheckVersionListener
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOf

/**
 * 获取更新下载Url
 */
internal class GetUpdateDownloadUrlBlock(
    val proxyer: Proxyer,
    val listener: CheckVersionListener
) {

    /**
     * Emits at most one value, so the collector runs once or never.
     */
    suspend fun run() {
        // Without a channel component there is nothing to check
        Util.getChannelComponent()?.let { flowOf(it) }
            ?.filter(ProxyPool.instance.globalFilter)
            ?.filter(proxyer.mDefaultPredicate)
            ?.collect(UpdateDownloadCollector(proxyer, listener))
    }
}
