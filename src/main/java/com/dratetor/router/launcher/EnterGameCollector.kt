/*
 * Flow collector that runs the proxyer's enterGame lifecycle step on each emitted service
 * component with the stored params.
 */
package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params
import kotlinx.coroutines.flow.FlowCollector

internal class EnterGameCollector(private val proxyer: Proxyer, private val params: Params?) :
    FlowCollector<ServiceComponent> {
    override suspend fun emit(value: ServiceComponent) {
        ProxyPool.instance.defaultComponentFlowMap(value) {
            // The with block makes componentLifecycle the receiver so enterGame resolves against
            // it.
            with(proxyer.componentLifecycle) {
                enterGame(value, params)
            }
        }
    }
}
