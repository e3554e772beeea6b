/*
 * Sends a login-finish step with the given channel info to pooled service components, calling
 * sdkLoginFinish on the proxyer's componentLifecycle for each one through ProxyPool's
 * defaultComponentFlowMap.
 */
package com.dratetor.router.launcher

import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool

import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter

internal class SdkLoginFinishBlock(private val proxyer: Proxyer, private val info: ChannelInfo) {
    suspend fun execute() {
        // A component is handled only if it passes both the global filter and the proxyer's
        // default predicate; an empty pool does nothing.
        ComponentPool.instance.serviceComponents.asFlow()
            .filter(ProxyPool.instance.globalFilter)
            .filter(proxyer.mDefaultPredicate)
            .collect { value ->
                ProxyPool.instance.defaultComponentFlowMap(value) {
                    with(proxyer.componentLifecycle) {
                        sdkLoginFinish(value, info)
                    }
                }
            }
    }

}
