package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.FlowCollector

internal class LoginRequestParamsCollector(private val proxyer: Proxyer, private val params: HashMap<String, String>) : FlowCollector<ServiceComponent> {
    /**
     * Every component reaching this collector gets loginRequestParams; filtering, if any, happens
     * upstream.
     */
    override suspend fun emit(value: ServiceComponent) {
        proxyer.channelComponentLifecycle.loginRequestParams(value, params)
    }
}
