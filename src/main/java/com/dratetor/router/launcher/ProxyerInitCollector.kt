package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects service components and runs this proxyer's lifecycle init on each, passing the given
 * params.
 */
internal class ProxyerInitCollector(private val proxyer: Proxyer, private val params: Map<String, Any>) : FlowCollector<ServiceComponent> {

    override suspend fun emit(value: ServiceComponent) {
        // Init runs inside ProxyPool's defaultComponentFlowMap wrapper rather than being called
        // directly.
        ProxyPool.instance.defaultComponentFlowMap(value) {
            proxyer.componentLifecycle.init(value, params)
        }
    }
}
