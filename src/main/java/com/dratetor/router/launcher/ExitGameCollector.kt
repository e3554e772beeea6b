/*
 * Terminal collector for the exit-game pass; the lifecycle call runs inside a callback, so when
 * and whether it runs depends on defaultComponentFlowMap.
 */
package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.lifecycle.ChannelComponentLifecycleProtocol

import kotlinx.coroutines.flow.FlowCollector

internal class ExitGameCollector(
    private val proxyer: Proxyer
) : FlowCollector<ServiceComponent> {

    override suspend fun emit(value: ServiceComponent) {
        //交给默认的组件流映射处理，回调中通知渠道组件生命周期退出游戏
        ProxyPool.instance.defaultComponentFlowMap.invoke(value) {
            // Precondition: value must implement ChannelComponentLifecycleProtocol.Extra, or this
            // cast throws ClassCastException.
            proxyer.channelComponentLifecycle
                .exitGame(value as ChannelComponentLifecycleProtocol.Extra)
        }
    }

}
