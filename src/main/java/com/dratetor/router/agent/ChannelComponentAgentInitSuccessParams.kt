/*
 * Streams ComponentPool's service components through two filters and passes each survivor to a
 * collector that holds the agent and the JSON object.
 */
package com.dratetor.router.agent

import com.alibaba.fastjson.JSONObject
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter

internal class ChannelComponentAgentInitSuccessParams(val agent: ChannelComponentAgent, val objJson: JSONObject) {


    suspend fun run() {
        // The global filter runs first, so the agent's default predicate only sees components that
        // the global filter accepted.
        ComponentPool.instance.serviceComponents.asFlow()
            .filter(ProxyPool.instance.globalFilter)
            .filter(agent.agentContext.mDefaultPredicate)
            .collect(ChannelComponentAgentInitSuccessParamsCollector(agent, objJson))

    }

}
