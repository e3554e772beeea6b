package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.FlowCollector

internal class LoginRequestParamsCollector(private val lambda: LoginRequestParamsLambda) : FlowCollector<ServiceComponent> {
    /**
     * Every component reaching this collector gets loginRequestParams; filtering, if any, happens
     * upstream in the lambda's flow.
     */
    override suspend fun emit(value: ServiceComponent) {
        lambda.proxyer.channelComponentLifecycle.loginRequestParams(value, lambda.params)
    }
}
