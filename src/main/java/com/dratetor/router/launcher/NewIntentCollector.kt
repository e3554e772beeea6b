/*
 * Passes each component to ProxyPool's defaultComponentFlowMap together with a block that forwards
 * outer.intent to the proxyer's activityLifecycle.onNewIntent for that component.
 */
package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.FlowCollector

internal class NewIntentCollector(private val outer: OnNewIntentCoroutine) : FlowCollector<ServiceComponent> {
    override suspend fun emit(value: ServiceComponent) {
        ProxyPool.instance.defaultComponentFlowMap.invoke(value) {
            outer.proxyer.activityLifecycle.onNewIntent(value, outer.intent)
        }
    }
}
