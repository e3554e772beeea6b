/*
 * Wraps a source flow lazily: nothing runs until collect is called, and each collect re-collects
 * the source, keeping its order.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.protocol.lifecycle.ChannelComponentLifecycleProtocol
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only the components that implement [ChannelComponentLifecycleProtocol.Extra].
 */
internal class ExitGameExtraFlow constructor(
    private val source: Flow<ServiceComponent>
) : Flow<ServiceComponent> {

    override suspend fun collect(collector: FlowCollector<ServiceComponent>) {
        source.collect {
            // Other components are dropped silently, so the downstream collector may receive
            // nothing.
            if (it is ChannelComponentLifecycleProtocol.Extra) {
                collector.emit(it)
            }
        }
    }
}
