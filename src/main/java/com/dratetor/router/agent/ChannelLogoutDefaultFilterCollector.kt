/*
 * A collector stage that passes a component downstream only when the suspending predicate returns
 * true; rejected values are dropped silently.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ChannelServiceComponent
import kotlinx.coroutines.flow.FlowCollector

class ChannelLogoutDefaultFilterCollector(
    private val downstream: FlowCollector<ChannelServiceComponent>,
    private val predicate: suspend (ChannelServiceComponent) -> Boolean,
) : FlowCollector<ChannelServiceComponent> {

    override suspend fun emit(value: ChannelServiceComponent) {
        // Exceptions thrown by the predicate propagate to whoever emitted.
        if (predicate(value)) {
            downstream.emit(value)
        }
    }
}
