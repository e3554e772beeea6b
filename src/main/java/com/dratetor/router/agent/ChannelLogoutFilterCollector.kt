/*
 * The global-filter stage of logout, which forwards a component to the downstream collector only
 * if the predicate accepts it.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ChannelServiceComponent
import kotlinx.coroutines.flow.FlowCollector

class ChannelLogoutFilterCollector(
    private val downstream: FlowCollector<ChannelServiceComponent>,
    private val predicate: suspend (ChannelServiceComponent) -> Boolean,
) : FlowCollector<ChannelServiceComponent> {

    override suspend fun emit(value: ChannelServiceComponent) {
        // Values that fail the predicate are dropped without notice.
        if (predicate(value)) {
            downstream.emit(value)
        }
    }
}
