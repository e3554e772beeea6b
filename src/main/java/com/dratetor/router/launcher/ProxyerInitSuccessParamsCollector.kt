package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent

import kotlinx.coroutines.flow.FlowCollector

/**
 * 初始化成功回调参数 collector：initSuccessParams(serviceComponent, objJson)
 */
class ProxyerInitSuccessParamsCollector(private val owner: ProxyerInitSuccessParamsLambda) : FlowCollector<ServiceComponent> {
    override suspend fun emit(value: ServiceComponent) {
        // Runs once per emitted component, always with the same owner.objJson, so every component
        // receives identical parameters.
        owner.proxyer.channelComponentLifecycle.initSuccessParams(value, owner.objJson)
    }
}
