package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards one permission result to a component, using the request code, permissions and grant
 * results captured at construction.
 */
internal class PermissionsResultCollector(
    private val proxyer: Proxyer,
    private val requestCode: Int,
    private val permissions: Array<out String>,
    private val grantResults: IntArray
) :FlowCollector<ServiceComponent> {
    override suspend fun emit(value: ServiceComponent) {
        // The callback runs through the default component flow map rather than directly on the
        // component.
        ProxyPool.instance.defaultComponentFlowMap.invoke(value) {
            proxyer.activityLifecycle.onRequestPermissionsResult(value, requestCode, permissions, grantResults)
        }
    }
}
