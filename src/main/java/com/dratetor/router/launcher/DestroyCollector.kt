/*
 * Handles each component it collects by handing ProxyPool's defaultComponentFlowMap a block that
 * calls the proxyer's activity-lifecycle onDestroy for that component.
 */
package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.FlowCollector

internal class DestroyCollector(private val proxyer: Proxyer) :
    FlowCollector<ServiceComponent> {
    override suspend fun emit(value: ServiceComponent) {
        val component = value
        // defaultComponentFlowMap decides whether and when this block runs.
        ProxyPool.instance.defaultComponentFlowMap(component) {
            proxyer.activityLifecycle.onDestroy(component)
        }
    }
}
