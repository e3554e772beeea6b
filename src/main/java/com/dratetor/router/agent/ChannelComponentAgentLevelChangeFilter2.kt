/*
 * Same filtering flow as Filter1, paired with its own collector: collecting it collects upstream
 * through a wrapper that passes on only the components the predicate accepts.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ChannelComponentAgentLevelChangeFilter2(
    private val upstream: Flow<ServiceComponent>,
    private val predicate: suspend (ServiceComponent) -> Boolean
) : Flow<ServiceComponent> {
    /**
     * This is a cold flow, so every collect call starts a fresh upstream collection.
     */
    override suspend fun collect(collector: FlowCollector<ServiceComponent>) =
        upstream.collect(ChannelComponentAgentLevelChangeFilter2Collector(collector, predicate))
}
