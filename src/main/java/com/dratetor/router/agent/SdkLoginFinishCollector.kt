/*
 * Hands each emitted service component, with a SdkLoginFinishCallback bound to it, to the pool's
 * default component flow map.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.FlowCollector

internal class SdkLoginFinishCollector(
    val outer: SdkLoginFinish,
) : FlowCollector<ServiceComponent> {

    override suspend fun emit(value: ServiceComponent) {
        ProxyPool.instance.defaultComponentFlowMap.invoke(value, SdkLoginFinishCallback(value, this))
    }
}
