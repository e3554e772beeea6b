/*
 * Delivers a permission request result to service components: run turns the pooled service
 * components into a flow, keeps only those passing the proxy pool's global filter and then the
 * agent context's default predicate, and hands each survivor to onRequestPermissionsResult through
 * defaultComponentFlowMap.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter

class PermissionsResultDispatcher(
    private val agent: ActivityLifecycleAgent,
    private val requestCode: Int,
    private val permissions: Array<String>,
    private val grantResults: IntArray
) {
    /**
     * Suspends until every component that passes both filters has been handled, one at a time in
     * collection order; if no components pass, it does nothing.
     */
    suspend fun run() {
        ComponentPool.getInstance()
            .serviceComponents
            .asFlow()
            .filter(ProxyPool.getInstance().globalFilter)
            .filter(agent.agentContext.mDefaultPredicate)
            .collect(object : FlowCollector<ServiceComponent> {
                override suspend fun emit(value: ServiceComponent) {
                    agent.agentContext.defaultComponentFlowMap(value) {
                        agent.agentContext.activityLifecycle.onRequestPermissionsResult(
                            value,
                            requestCode,
                            permissions,
                            grantResults
                        )
                    }
                }
            })
    }
}
