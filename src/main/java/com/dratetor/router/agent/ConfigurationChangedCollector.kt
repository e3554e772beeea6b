/*
 * Collects service components for one configuration change, passing each to the agent context's
 * defaultComponentFlowMap with a callback that calls the lifecycle's onConfigurationChanged.
 */
package com.dratetor.router.agent

import android.content.res.Configuration
import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.FlowCollector

/**
 * 全局通用的配置改变回调
 */
internal class ConfigurationChangedCollector(
        private val agent: ActivityLifecycleAgent,
        private val newConfig: Configuration
) : FlowCollector<ServiceComponent> {

    override suspend fun emit(value: ServiceComponent) {
        // The newConfig captured at construction is passed for every component collected.
        agent.agentContext.defaultComponentFlowMap(value) {
            agent.agentContext.activityLifecycle.onConfigurationChanged(value, newConfig)
        }
    }
}
