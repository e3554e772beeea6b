/*
 * A cold flow for the first, global-filter stage of logout that collects its source through a
 * ChannelLogoutFilterCollector, so only accepted components reach the caller.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ChannelServiceComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ChannelLogoutFilterFlow(
    private val source: Flow<ChannelServiceComponent>,
    private val predicate: suspend (ChannelServiceComponent) -> Boolean,
) : Flow<ChannelServiceComponent> {

    override suspend fun collect(collector: FlowCollector<ChannelServiceComponent>) {
        // Source order is kept, minus rejected values; collecting twice runs the source twice.
        source.collect(
            ChannelLogoutFilterCollector(
                downstream = collector,
                predicate = predicate,
            ),
        )
    }
}
