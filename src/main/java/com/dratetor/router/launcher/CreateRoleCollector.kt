package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params
import kotlinx.coroutines.flow.FlowCollector

class CreateRoleCollector(
    private val proxyer: Proxyer,
    private val params: Params?
) : FlowCollector<ServiceComponent> {
    /**
     * Each component reaches createRole through the pool's defaultComponentFlowMap, passing the
     * same params, which may be null.
     */
    override suspend fun emit(value: ServiceComponent) {
        ProxyPool.getInstance().defaultComponentFlowMap(value) {
            proxyer.componentLifecycle.createRole(value, params)
        }
    }
}
