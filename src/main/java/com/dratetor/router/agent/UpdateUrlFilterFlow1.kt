/*
 * Lazily filters an upstream flow of channel service components: nothing runs until collect, which
 * feeds upstream values through UpdateUrlFilterCollector1.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ChannelServiceComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Forwards the [upstream] values that pass [predicate]. */
class UpdateUrlFilterFlow1(
    private val upstream: Flow<ChannelServiceComponent>,
    private val predicate: suspend (ChannelServiceComponent) -> Boolean,
) : Flow<ChannelServiceComponent> {
    override suspend fun collect(collector: FlowCollector<ChannelServiceComponent>) {
        // Every collect re-runs upstream with a fresh wrapper.
        upstream.collect(UpdateUrlFilterCollector1(collector, predicate))
    }
}
