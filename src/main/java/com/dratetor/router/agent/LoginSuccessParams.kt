/*
 * Sends the pooled service components through the proxy pool's global filter and the agent's
 * default predicate, and hands each one that passes to a LoginSuccessParamsCollector built from
 * the agent and the JSON object.
 */
package com.dratetor.router.agent

import com.alibaba.fastjson.JSONObject
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.asFlow

/**
 * Suspends the calling coroutine until every pooled component has been filtered and handed to the
 * collector.
 */
suspend fun loginSuccessParams(
    scope: CoroutineScope,
    agent: ChannelComponentAgent,
    objJson: JSONObject
) {
    // The service components pass the global filter first, then the agent's default predicate.
    LoginSuccessFilter2(
        LoginSuccessFilter1(
            ComponentPool.getInstance().serviceComponents.asFlow(),
            ProxyPool.getInstance().globalFilter
        ),
        agent.agentContext.mDefaultPredicate
    )
        .collect(
            LoginSuccessParamsCollector(
                agent, objJson
            )
        )
}
