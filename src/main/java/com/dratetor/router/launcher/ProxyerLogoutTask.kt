/*
 * Sends the shared channel component through the pool's global filter and the proxyer's default
 * predicate, then into LogoutCollector.
 */
package com.dratetor.router.launcher

import com.dratetor.router.component.ChannelServiceComponent
import com.dratetor.router.core.Util
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOf

internal class ProxyerLogoutTask(private val proxyer: Proxyer) {

    @Suppress("UNCHECKED_CAST")
    suspend fun run() {
        // With no channel component set, run returns at once and collects nothing.
        flowOf(Util.channelComponent ?: return)
            .filter(ProxyPool.instance.globalFilter as (suspend (ChannelServiceComponent) -> Boolean))
            .filter(proxyer.mDefaultPredicate)
            .collect(LogoutCollector(proxyer))
    }


}
