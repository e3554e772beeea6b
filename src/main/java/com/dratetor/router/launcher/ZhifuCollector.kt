package com.dratetor.router.launcher

import com.dratetor.router.component.ChannelServiceComponent
import com.dratetor.router.pool.ProxyPool

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects channel service components and runs the zhifu lifecycle step for each, using the info
 * held by the given scope.
 */
internal class ZhifuCollector(private val scope: ZhifuScope) : FlowCollector<ChannelServiceComponent> {
    override suspend fun emit(value: ChannelServiceComponent) {
        ProxyPool.instance.defaultComponentFlowMap(value) {
            with(scope.proxyer.channelComponentLifecycle) { zhifu(value, scope.info) }
        }
    }
}
