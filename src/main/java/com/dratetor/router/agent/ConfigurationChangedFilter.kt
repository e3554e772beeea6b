/*
 * Flow with the same structure as ConfigurationChangedDefaultFilter, but it wraps the downstream
 * collector in ConfigurationChangedFilterCollector.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * onConfigurationChanged 相关全局的 Filter.
 */
class ConfigurationChangedFilter(
        private val upstream: Flow<ServiceComponent>,
        private val predicate: suspend (ServiceComponent) -> Boolean
) : Flow<ServiceComponent> {
    override suspend fun collect(collector: FlowCollector<ServiceComponent>) {
        // Filtering happens inside the wrapping collector, so a rejected component never reaches
        // the caller's collector.
        upstream.collect(
                ConfigurationChangedFilterCollector(collector, predicate)
        )
    }
}
