/*
 * Builds a cold flow over the pooled service components, narrows it with two predicates, then
 * collects it so that each remaining component gets the new configuration in turn.
 */
package com.dratetor.router.agent

import android.content.res.Configuration
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter

/**
 * 将配置变更分发给通过全局过滤与默认过滤的服务组件
 * **/
internal suspend fun ActivityLifecycleAgent.collectConfigurationChange(newConfig: Configuration) {
    // Nothing here runs until the collect call below. For each component, the global filter is
    // checked before the agent's default predicate.
    val flow: Flow<ServiceComponent> = ComponentPool
            .instance
            .serviceComponents
            .asFlow()
            .filter(ProxyPool.instance.globalFilter)
            .filter(agentContext.mDefaultPredicate)
    // Components are handled one after another, and this function suspends until the last one is
    // done.
    flow.collect { component ->
        agentContext.defaultComponentFlowMap(component) {
            agentContext.activityLifecycle.onConfigurationChanged(component, newConfig)
        }
    }
}
