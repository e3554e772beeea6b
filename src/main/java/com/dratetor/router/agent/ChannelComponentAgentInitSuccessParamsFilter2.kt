/*
 * Filters a ServiceComponent flow lazily: nothing runs until collect is called, and then each
 * upstream item that passes the predicate is emitted.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ChannelComponentAgentInitSuccessParamsFilter2 constructor(
    private val flow: Flow<ServiceComponent>,
    private val predicate: suspend (ServiceComponent) -> Boolean,
) : Flow<ServiceComponent> {

    override suspend fun collect(collector: FlowCollector<ServiceComponent>) =
        flow.collect {
            // The predicate runs once per item, before emit, in upstream order.
            if (predicate(it)) {
                collector.emit(it)
            }
        }
}
