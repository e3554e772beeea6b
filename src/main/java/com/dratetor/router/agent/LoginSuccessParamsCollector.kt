/*
 * Forwards each emitted service component, together with a fixed JSON object, to the agent
 * lifecycle's loginSuccessParams.
 */
package com.dratetor.router.agent

import com.alibaba.fastjson.JSONObject
import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.FlowCollector

internal class LoginSuccessParamsCollector(
    private val agent: ChannelComponentAgent,
    private val objJson: JSONObject
) : FlowCollector<ServiceComponent> {
    /**
     * The same objJson from construction is passed with every emitted component.
     */
    override suspend fun emit(value: ServiceComponent) {
        agent.agentContext.channelComponentLifecycle.loginSuccessParams(value, objJson)
    }
}
