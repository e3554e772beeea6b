package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent

import kotlinx.coroutines.flow.FlowCollector

/**
 * Adapts a flow of service components so that each emitted component receives the configuration
 * change.
 */
internal class ConfigurationChangedCollector(
    private val action: ConfigurationChangedAction
) : FlowCollector<ServiceComponent> {

    override suspend fun emit(value: ServiceComponent) {
        // Each component is handled in turn as it is emitted, using the configuration held by the
        // action.
        action.proxyer.applicationLifecycle.onConfigurationChanged(
            component = value,
            action.newConfig
        )
    }
}
