/*
 * Forwards each collected service component to the proxyer's activity-lifecycle onCreate with the
 * OnCreateAction's activity, by way of ProxyPool's defaultComponentFlowMap.
 */
package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.FlowCollector

internal class ComponentCollector(private val state: OnCreateAction) : FlowCollector<ServiceComponent> {
    override suspend fun emit(value: ServiceComponent) {
        val component = value
        ProxyPool.instance.defaultComponentFlowMap(component) {
            // The component is captured before the block is handed over.
            state.proxyer.activityLifecycle.onCreate(component, state.activity)
        }
    }
}
