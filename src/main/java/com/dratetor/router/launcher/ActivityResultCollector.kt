package com.dratetor.router.launcher

import android.content.Intent
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.FlowCollector

internal class ActivityResultCollector(
    private val proxyer: Proxyer,
    private val requestCode: Int,
    private val resultCode: Int,
    private val data: Intent
) : FlowCollector<ServiceComponent> {
    /**
     * Runs the activity-result callback through the pool's default component flow map, passing the
     * request code, result code and intent captured at construction.
     */
    override suspend fun emit(value: ServiceComponent) {
        ProxyPool.instance.defaultComponentFlowMap(value) {
            proxyer.activityLifecycle.onActivityResult(
                value,
                requestCode,
                resultCode,
                data
            )
        }
    }
}
