package com.dratetor.router.launcher

import com.alibaba.fastjson.JSONObject
import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.FlowCollector

/**
 * 登录成功结果收集
 */
class LoginSuccessCollector(
    private val dispatcher: Proxyer,
    private val objJson: JSONObject
) : FlowCollector<ServiceComponent> {
    /**
     * Each emitted component gets the same objJson unchanged; nothing is filtered here, so
     * filtering must happen upstream.
     */
    override suspend fun emit(value: ServiceComponent) {
        dispatcher.channelComponentLifecycle.loginSuccessParams(value, objJson)
    }
}
