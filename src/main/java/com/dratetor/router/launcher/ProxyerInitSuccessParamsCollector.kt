package com.dratetor.router.launcher

import com.alibaba.fastjson.JSONObject
import com.dratetor.router.component.ServiceComponent

import kotlinx.coroutines.flow.FlowCollector

/**
 * 初始化成功回调参数 collector：initSuccessParams(serviceComponent, objJson)
 */
class ProxyerInitSuccessParamsCollector(private val proxyer: Proxyer, private val objJson: JSONObject) : FlowCollector<ServiceComponent> {
    override suspend fun emit(value: ServiceComponent) {
        // Runs once per emitted component, always with the same objJson, so every component
        // receives identical parameters.
        proxyer.channelComponentLifecycle.initSuccessParams(value, objJson)
    }
}
