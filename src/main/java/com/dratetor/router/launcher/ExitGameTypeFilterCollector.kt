/*
 * Passes downstream only components that implement ChannelComponentLifecycleProtocol.Extra and
 * discards all others.
 */
package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.protocol.lifecycle.ChannelComponentLifecycleProtocol

import kotlinx.coroutines.flow.FlowCollector

internal class ExitGameTypeFilterCollector(
    private val collector: FlowCollector<ServiceComponent>
) : FlowCollector<ServiceComponent> {

    override suspend fun emit(value: ServiceComponent) {
        // When this filter sits upstream of ExitGameCollector, this check is what makes the cast
        // to Extra there succeed.
        if (value is ChannelComponentLifecycleProtocol.Extra) {
            collector.emit(value)
        }
    }

}
