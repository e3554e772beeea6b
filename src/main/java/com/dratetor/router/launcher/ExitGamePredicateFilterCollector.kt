/*
 * Exit-game predicate filter collector: a component reaches the wrapped collector only when the
 * suspend predicate returns true for it.
 */
package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent

import kotlinx.coroutines.flow.FlowCollector

internal class ExitGamePredicateFilterCollector(
    private val collector: FlowCollector<ServiceComponent>,
    private val predicate: suspend (t: ServiceComponent
    ) -> Boolean
) : FlowCollector<ServiceComponent> {

    override suspend fun emit(value: ServiceComponent) {
        if (predicate.invoke(value)) collector.emit(value)
    }

}
