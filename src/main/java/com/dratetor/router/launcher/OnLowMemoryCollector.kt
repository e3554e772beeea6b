package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector behind [OnLowMemoryLambda]: sends onLowMemory to each component that passed both
 * filters.
 */
class OnLowMemoryCollector(private val lambda: OnLowMemoryLambda) : FlowCollector<ServiceComponent> {
    override suspend fun emit(value: ServiceComponent) {
        // Nothing is filtered here. Every component that arrives receives onLowMemory.
        lambda.proxyer.applicationLifecycle.onLowMemory(value)
    }
}
