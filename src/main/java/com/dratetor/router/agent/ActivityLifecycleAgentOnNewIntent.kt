/*
 * Passes a new Intent to pooled service components one at a time; each must pass the global filter
 * and then the agent's default predicate before the agent context routes it toward onNewIntent.
 */
package com.dratetor.router.agent

import android.content.Intent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter

/**
 * Agent 分发新 Intent。
 *
 * 流程：
 * ComponentPool（flow）→ 全局 predicate → 代理默认 predicate → defaultComponentFlowMap → onNewIntent
 */
internal class ActivityLifecycleAgentOnNewIntent(
    val agent: ActivityLifecycleAgent,
    val intent: Intent
) {
    internal suspend operator fun invoke(scope: CoroutineScope) {
        // Filters run in order for each component, so one rejected by the global filter never
        // reaches the default predicate.
        ComponentPool.getInstance().serviceComponents
            .asFlow()
            .filter(ProxyPool.getInstance().globalFilter)
            .filter(agent.agentContext.mDefaultPredicate)
            .collect {
                agent.agentContext.defaultComponentFlowMap(it) {
                    agent.agentContext.activityLifecycle.onNewIntent(it, intent)
                }
            }
    }
}
