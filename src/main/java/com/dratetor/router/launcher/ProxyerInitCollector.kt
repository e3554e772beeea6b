package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects service components and runs this proxyer's lifecycle init on each, passing the block's
 * params.
 */
internal class ProxyerInitCollector(private val block: ProxyerInitBlock) : FlowCollector<ServiceComponent> {

    override suspend fun emit(value: ServiceComponent) {
        // Init runs inside ProxyPool's defaultComponentFlowMap wrapper rather than being called
        // directly.
        ProxyPool.instance.defaultComponentFlowMap(value) {
            block.proxyer.componentLifecycle.init(value, block.params)
        }
    }
}
