/*
 * Forwards each received service component, with the owner's intent, to the agent's activity
 * lifecycle onNewIntent.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent

import kotlinx.coroutines.flow.FlowCollector

class ActivityLifecycleAgentOnNewIntentCollector internal constructor(private val owner: ActivityLifecycleAgentOnNewIntent) : FlowCollector<ServiceComponent> {
    override suspend fun emit(value
    : ServiceComponent) {
        // The onNewIntent call is not made directly; it is the block passed to
        // defaultComponentFlowMap together with the component.
        owner.agent.agentContext.defaultComponentFlowMap(value) {
            //传递生命周期给代理
            owner.agent.agentContext.activityLifecycle.onNewIntent(value, owner.intent)
        }
    }
}
