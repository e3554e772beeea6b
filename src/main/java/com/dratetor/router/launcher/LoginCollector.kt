/*
 * Collects channel service components for a login pass, handing each one to the proxy pool's
 * default component mapping along with a login block.
 */
package com.dratetor.router.launcher

import com.dratetor.router.component.ChannelServiceComponent
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.FlowCollector

internal class LoginCollector(private val lambda: LoginLambda) : FlowCollector<ChannelServiceComponent> {
    override suspend fun emit(value: ChannelServiceComponent) {
        ProxyPool.instance.defaultComponentFlowMap(value) {
            lambda.proxyer.channelComponentLifecycle.login(value, lambda.params)
        }
    }

}
