/*
 * Receives service components and hands each one to the proxyer's activity lifecycle onStop, run
 * inside the proxy pool's default component mapping.
 */
package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.FlowCollector

internal class OnStopCollector(
    private val proxyer: Proxyer,
) : FlowCollector<ServiceComponent> {
    override suspend fun emit(value: ServiceComponent) {
        ProxyPool.instance.defaultComponentFlowMap(value) {
            proxyer.activityLifecycle.onStop(value)
        }
    }
}
