/*
 * Collects service components from a flow and hands each one, with the same ZhifuInfo, to the
 * channel lifecycle's zhifu call.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ChannelServiceComponent
import com.dratetor.router.model.ZhifuInfo
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.FlowCollector

internal class ZhifuCollector(
    private val agent: ChannelComponentAgent,
    private val info: ZhifuInfo
) : FlowCollector<ChannelServiceComponent> {
    override suspend fun emit(value: ChannelServiceComponent) {
           // Nothing is filtered here, so every emitted component reaches zhifu through
           // defaultComponentFlowMap.
           ProxyPool.instance.defaultComponentFlowMap(value) {
               agent.agentContext.channelComponentLifecycle.zhifu(value, info)
           }
    }
}
