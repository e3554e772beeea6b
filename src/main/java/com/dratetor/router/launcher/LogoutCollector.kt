/*
 * Serves as the end collector of a component flow: each emitted channel component is logged out
 * through the proxyer's lifecycle.
 */
package com.dratetor.router.launcher

import com.dratetor.router.component.ChannelServiceComponent
import com.dratetor.router.pool.ProxyPool

import kotlinx.coroutines.flow.FlowCollector

/**
 * 退出：每个渠道组件经 ProxyPool 的 defaultComponentFlowMap 处理后，
 * 调用 channelComponentLifecycle.logout
 */
class LogoutCollector(private val proxyer: Proxyer) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // A value that is not a ChannelServiceComponent, including null, throws ClassCastException
        // here and ends collection.
        val channelComponent = value as ChannelServiceComponent
        ProxyPool.instance.defaultComponentFlowMap(channelComponent) {
            proxyer.channelComponentLifecycle.logout(channelComponent)
        }
    }
}
