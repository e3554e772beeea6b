package com.dratetor.router.launcher

import android.content.res.Configuration
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards a configuration change to each service component it receives; each component is
 * handled in turn as it is emitted.
 */
internal class ConfigurationChangedCollector(
    private val proxyer: Proxyer,
    private val newConfig: Configuration
) : FlowCollector<ServiceComponent> {
    override suspend fun emit(value: ServiceComponent) {
        // The pool's default flow-map wrapper decides whether and how the lifecycle callback runs
        // for this component.
        ProxyPool.instance.defaultComponentFlowMap(value) {
            proxyer.activityLifecycle.onConfigurationChanged(value, newConfig)
        }
    }
}
