/*
 * Flow collector that passes every received ServiceComponent, along with the JSON object given at
 * construction, to the agent's lifecycle initSuccessParams.
 */
package com.dratetor.router.agent

import com.alibaba.fastjson.JSONObject
import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.FlowCollector

class ChannelComponentAgentInitSuccessParamsCollector constructor(
    private val agent: ChannelComponentAgent,
    private val objJson: JSONObject,
) : FlowCollector<ServiceComponent> {

    override suspend fun emit(value: ServiceComponent) {
        agent.agentContext.channelComponentLifecycle.initSuccessParams(value, objJson)
    }
}
