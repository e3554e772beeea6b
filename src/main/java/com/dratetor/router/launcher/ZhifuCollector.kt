package com.dratetor.router.launcher

import com.dratetor.router.component.ChannelServiceComponent
import com.dratetor.router.model.ZhifuInfo
import com.dratetor.router.pool.ProxyPool

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects channel service components and runs the zhifu lifecycle step for each, using the given
 * info.
 */
internal class ZhifuCollector(private val proxyer: Proxyer, private val info: ZhifuInfo) : FlowCollector<ChannelServiceComponent> {
    override suspend fun emit(value: ChannelServiceComponent) {
        ProxyPool.instance.defaultComponentFlowMap(value) {
            with(proxyer.channelComponentLifecycle) { zhifu(value, info) }
        }
    }
}
