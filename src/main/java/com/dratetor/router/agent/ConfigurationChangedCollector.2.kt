package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.FlowCollector

class ConfigurationChangedCollector(
    private val action: OnConfigurationChangedAction,
): FlowCollector<ServiceComponent> {

    override suspend fun emit(component: ServiceComponent) {
        action.apply {
            // Uses newConfig from this action, so one action sends the same configuration to every
            // component it emits.
            agent.agentContext.applicationLifecycle.onConfigurationChanged(component, this.newConfig)
        }
    }

}
