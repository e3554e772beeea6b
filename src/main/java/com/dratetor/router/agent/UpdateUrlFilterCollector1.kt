/*
 * Passes each emitted channel service component to the downstream collector only when the
 * suspending predicate returns true.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ChannelServiceComponent
import kotlinx.coroutines.flow.FlowCollector

/** Forwards values passing the predicate to [downstream]. */
class UpdateUrlFilterCollector1(
    private val downstream: FlowCollector<ChannelServiceComponent>,
    private val predicate: suspend (ChannelServiceComponent) -> Boolean,
) : FlowCollector<ChannelServiceComponent> {
    override suspend fun emit(value: ChannelServiceComponent) {
        // Rejected values are dropped; downstream sees the rest in upstream order.
        if (predicate(value)) downstream.emit(value)
    }
}
