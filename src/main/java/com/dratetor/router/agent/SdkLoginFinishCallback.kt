/*
 * A callback that, when invoked, reports SDK login finish for its component and the outer info to
 * the agent's component lifecycle.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent

internal class SdkLoginFinishCallback(
    private val component: ServiceComponent,
    private val collector: SdkLoginFinishCollector,
) : () -> Unit {

    override fun invoke() {
        val componentLifecycle = collector.outer.agent.agentContext.componentLifecycle
        componentLifecycle.sdkLoginFinish(component, collector.outer.info)
    }
}
