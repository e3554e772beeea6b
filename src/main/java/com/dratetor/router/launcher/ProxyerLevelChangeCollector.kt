/*
 * Turns each emitted service component into a level-change call on the proxyer's component
 * lifecycle.
 */
package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params
import kotlinx.coroutines.flow.FlowCollector

class ProxyerLevelChangeCollector(
    private val proxyer: Proxyer,
    private val params: Params?
) : FlowCollector<ServiceComponent> {
    override suspend fun emit(value: ServiceComponent) {
        // The lifecycle call runs inside the block given to defaultComponentFlowMap for this
        // component.
        ProxyPool.instance.defaultComponentFlowMap(value) {
            // params may be null and is passed on unchanged.
            with(proxyer) { componentLifecycle.levelChange(value, params) }
        }
    }
}
