/*
 * A cold flow that filters a source flow of components with a suspending predicate, applied each
 * time the flow is collected.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ChannelServiceComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ChannelLogoutDefaultFilterFlow(
    private val source: Flow<ChannelServiceComponent>,
    private val predicate: suspend (ChannelServiceComponent) -> Boolean,
) : Flow<ChannelServiceComponent> {

    override suspend fun collect(collector: FlowCollector<ChannelServiceComponent>) {
        // Each collect wraps the caller's collector in a fresh filtering collector and collects
        // the source again.
        source.collect(
            ChannelLogoutDefaultFilterCollector(
                downstream = collector,
                predicate = predicate,
            ),
        )
    }
}
