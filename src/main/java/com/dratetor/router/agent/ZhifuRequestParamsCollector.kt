package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.FlowCollector

internal class ZhifuRequestParamsCollector(private val lambda: ChannelComponentAgentZhifuRequestParams1) :
    FlowCollector<ServiceComponent> {
    /**
     * Forwards each emitted component with the lambda's params to the lifecycle's
     * zhifuRequestParams, one call per emission.
     */
    override suspend fun emit(value: ServiceComponent) {
        lambda.agent.agentContext.channelComponentLifecycle.zhifuRequestParams(
            value,
            lambda.params
        )
    }
}
