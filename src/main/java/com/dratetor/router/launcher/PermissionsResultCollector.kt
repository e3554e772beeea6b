package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards one permission result to a component, using the request code, permissions and grant
 * results held by the outer PermissionsResult.
 */
internal class PermissionsResultCollector(private val outer: PermissionsResult) :FlowCollector<ServiceComponent> {
    override suspend fun emit(value: ServiceComponent) {
        // The callback runs through the default component flow map rather than directly on the
        // component.
        ProxyPool.instance.getDefaultComponentFlowMap().invoke(value) {
            with(outer) {
                proxyer.activityLifecycle.onRequestPermissionsResult(value, requestCode, permissions, grantResults)
            }

        }
    }
}
