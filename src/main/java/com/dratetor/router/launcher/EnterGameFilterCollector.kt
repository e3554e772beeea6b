/*
 * Forwards each emitted component to the wrapped collector only when the suspend predicate accepts
 * it.
 */
package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent

import kotlinx.coroutines.flow.FlowCollector

internal class EnterGameFilterCollector(
    private val collector: FlowCollector<ServiceComponent>,
    private val predicate: suspend (t: ServiceComponent
    ) -> Boolean
) : FlowCollector<ServiceComponent> {

    override suspend fun emit(value: ServiceComponent) {
        // A rejected component is dropped silently, and the predicate finishes before the
        // downstream emit starts.
        if (predicate.invoke(value)) collector.emit(value)
    }

}
