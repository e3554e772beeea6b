/*
 * Passes through, in upstream order, only the service components whose suspending predicate
 * returns true; nothing runs until a collector calls collect.
 */
package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

/**
 * 退出游戏过滤 Flow
 */
class ExitGameFilter(
    val flow: Flow<ServiceComponent>,
    val predicate: suspend (value: ServiceComponent) -> Boolean,
) : Flow<ServiceComponent> {
    override suspend fun collect(collector: FlowCollector<ServiceComponent>) {
        flow.collect {
            // A false result drops the component, and nothing is emitted for it.
            if (predicate(it)) {
                collector.emit(it)
            }
        }
    }
}
