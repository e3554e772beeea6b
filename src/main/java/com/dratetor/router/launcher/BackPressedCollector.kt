/*
 * Delivers a back press to each service component emitted into it, through the proxyer's activity
 * lifecycle.
 */
package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.FlowCollector

/**
 * Activity.onBackPressed
 */
internal class BackPressedCollector(private val proxyer: Proxyer) : FlowCollector<ServiceComponent> {
    override suspend fun emit(value: ServiceComponent) {
        // The lifecycle call runs inside the pool's default component flow map, not directly.
        ProxyPool.instance.defaultComponentFlowMap.invoke(value) {
            proxyer.activityLifecycle.onBackPressed(value)
        }
    }
}
