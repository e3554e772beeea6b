package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.FlowCollector

/**
 * 登录成功结果收集
 */
class LoginSuccessCollector(
    private val dispatcher: Proxyer,
    private val objJson: String
) : FlowCollector<ServiceComponent> {
    /**
     * Each emitted component gets the same objJson string unchanged; nothing is filtered here, so
     * filtering must happen upstream.
     */
    override suspend fun emit(value: ServiceComponent) {
        dispatcher.channelComponentLifecycle.loginSuccessParams(value, objJson)
    }
}
