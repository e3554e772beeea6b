/*
 * Emits, in upstream order, only the channel service components whose suspending predicate returns
 * true, and drops the rest.
 */
package com.dratetor.router.launcher

import com.dratetor.router.component.ChannelServiceComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

class UpdateDownloadFilter(
    val flow: Flow<ChannelServiceComponent>,
    val predicate: suspend (value: ChannelServiceComponent) -> Boolean,
) : Flow<ChannelServiceComponent> {
    override suspend fun collect(collector: FlowCollector<ChannelServiceComponent>) {
        flow.collect {
            // Upstream emission waits on each check, so the predicate runs for one item at a time.
            if (predicate(it)) {
                collector.emit(it)
            }
        }
    }
}
