/*
 * Passes on, in upstream order, only the service components that the suspend predicate accepts,
 * behaving the same as ConfigurationChangedFilterOne.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

class ConfigurationChangedFilterTwo(
    private val flow: Flow<ServiceComponent>,
    private val predicate: suspend (ServiceComponent) -> Boolean
) : Flow<ServiceComponent> {

    override suspend fun collect(collector: FlowCollector<ServiceComponent>) {
        // Each value finishes its predicate call and any downstream emit before the next upstream
        // value is read.
        flow.collect { value ->
            if (predicate(value)) collector.emit(value)
        }
    }

}
