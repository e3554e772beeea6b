/*
 * Runs the create step for an activity by streaming the registered service components through two
 * filters into an on-create collector.
 */
package com.dratetor.router.agent

import android.app.Activity
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter

/**
 * 收集所有可用组件（使用 Flow API）
 *
 * 先经全局过滤，再经默认过滤
 */
internal suspend fun ActivityLifecycleAgent.collectOnCreate(activity: Activity) {
    // The global filter runs first, so a component it rejects never reaches the default predicate.
    ComponentPool.instance.serviceComponents
        .asFlow()
        .filter(ProxyPool.instance.globalFilter)
        .filter(agentContext.mDefaultPredicate)
        .collect(ActivityLifecycleAgentOnCreateCollector(this, activity))
}
