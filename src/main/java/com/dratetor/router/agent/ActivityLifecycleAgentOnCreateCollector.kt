/*
 * A flow collector that calls the lifecycle's onCreate for each service component it receives,
 * passing the one activity it was built with, and wraps each call in defaultComponentFlowMap.
 */
package com.dratetor.router.agent

import android.app.Activity
import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.FlowCollector

/**
 * 将 onCreate 经 defaultComponentFlowMap 分发给每个服务组件
 * **/
internal class ActivityLifecycleAgentOnCreateCollector(
        private val agent: ActivityLifecycleAgent,
        private val activity: Activity) : FlowCollector<ServiceComponent> {
    /**
     * Runs once for each upstream emission, in order.
     */
    override suspend fun emit(value: ServiceComponent) {
        val component = value
        agent.agentContext.defaultComponentFlowMap(component) {
            agent.agentContext.activityLifecycle.onCreate(component, activity)
        }
    }
}
