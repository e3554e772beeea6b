/*
 * Wraps the downstream collector in an ExitGameTypeFilterCollector on every collect, so the type
 * check runs as upstream emits each value, without buffering.
 */
package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 只处理实现了 ChannelComponentLifecycleProtocol.Extra 的组件
 */
internal class ExitGameTypeFilterFlow(
    private val upstream: Flow<ServiceComponent>
) : Flow<ServiceComponent> {

    override suspend fun collect(collector: FlowCollector<ServiceComponent>) {
        upstream.collect(
            ExitGameTypeFilterCollector(
                collector
            )
        )
    }

}
