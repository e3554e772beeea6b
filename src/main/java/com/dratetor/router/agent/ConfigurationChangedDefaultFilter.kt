/*
 * Lazy flow that filters upstream components with a suspending predicate; nothing runs until
 * collect.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConfigurationChangedDefaultFilter(
        private val upstream: Flow<ServiceComponent>,
        private val predicate: suspend (ServiceComponent) -> Boolean
) : Flow<ServiceComponent> {
    override suspend fun collect(collector: FlowCollector<ServiceComponent>) {
        // Each collect call starts a new collection of upstream, with a fresh filtering collector
        // wrapped around the caller's collector.
        upstream.collect(
                ConfigurationChangedDefaultFilterCollector(collector, predicate)
        )
    }
}
