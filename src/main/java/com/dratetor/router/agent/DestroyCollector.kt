/*
 * A collector that handles the destroy step for each component it receives.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.FlowCollector

class DestroyCollector(private val agent: ActivityLifecycleAgent) : FlowCollector<ServiceComponent> {
    override suspend fun emit(value: ServiceComponent) {
        // 经默认组件流映射执行组件的 onDestroy
        agent.agentContext.defaultComponentFlowMap(value) {
            // This call sits inside the block passed to defaultComponentFlowMap, so that function
            // decides whether onDestroy runs.
            agent.agentContext.activityLifecycle.onDestroy(value)
        }
    }    
}
