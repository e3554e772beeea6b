/*
 * Runs a login pass on the single current channel component, sending it through the global filter
 * and default predicate to a LoginCollector.
 */
package com.dratetor.router.launcher

import com.dratetor.router.core.Util
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOf

internal class LoginLambda(internal val proxyer: Proxyer, internal val params: Params?) {
    suspend fun run() {
        // When no channel component is set, run does nothing.
        Util.channelComponent?.let { channelComponent ->
            flowOf(channelComponent)
                .filter(ProxyPool.instance.globalFilter)
                .filter(proxyer.mDefaultPredicate)
                .collect(LoginCollector(this))
        }
    }
}
