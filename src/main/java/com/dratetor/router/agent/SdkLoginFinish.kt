/*
 * Notifies service components that SDK login has finished, passing the same ChannelInfo to each,
 * one at a time while the flow is collected.
 */
package com.dratetor.router.agent

import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter

// sdkLoginFinish：服务组件依次经过 globalFilter 与 mDefaultPredicate 过滤，
// 通过的组件交给 channelComponentLifecycle.sdkLoginFinish
internal class SdkLoginFinish(
    val agent: ChannelComponentAgent,
    val info: ChannelInfo
) {
    suspend fun run() {
        // The filters run in sequence for each component, so mDefaultPredicate only sees
        // components that globalFilter has already accepted.
        ComponentPool.instance.serviceComponents.asFlow()
            .filter(ProxyPool.instance.globalFilter)
            .filter(agent.agentContext.mDefaultPredicate)
            .collect {
                // Each accepted component goes through defaultComponentFlowMap, which receives the
                // lifecycle call as a lambda.
                ProxyPool.instance.defaultComponentFlowMap(it) {
                    agent.agentContext.componentLifecycle.sdkLoginFinish(it, info)
                }
            }
    }
}
