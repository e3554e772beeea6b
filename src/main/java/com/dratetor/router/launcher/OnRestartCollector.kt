/*
 * A flow collector that, for each emitted ServiceComponent, hands it to ProxyPool's
 * defaultComponentFlowMap together with a lambda calling the proxy's activity lifecycle onRestart.
 */
package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.FlowCollector

internal class OnRestartCollector(private val proxyer: Proxyer) : FlowCollector<ServiceComponent> {

    override suspend fun emit(value: ServiceComponent) {
        val component = value
        ProxyPool.instance.defaultComponentFlowMap(component) {
            proxyer.activityLifecycle.onRestart(component)
        }
    }
}
