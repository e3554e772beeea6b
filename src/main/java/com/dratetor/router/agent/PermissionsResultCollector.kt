/*
 * Turns the pooled service components into a flow, filters them in sequence, and passes each
 * remaining component to defaultComponentFlowMap along with a block that relays the request code,
 * permissions and grant results unchanged.
 */
package com.dratetor.router.agent

import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter

// Forwards a permission result to every service component that passes the global filter and the agent's default predicate.
internal suspend fun ActivityLifecycleAgent.onRequestPermissionsResultComponents(
    requestCode: Int,
    permissions: Array<String>,
    grantResults: IntArray
) {
    // The global filter runs first, so a component it rejects is never tested against the agent's
    // default predicate.
    ComponentPool.instance.serviceComponents
        .asFlow()
        .filter (ProxyPool.instance.globalFilter)
        .filter (agentContext.mDefaultPredicate)
        .collect { value ->
            agentContext.defaultComponentFlowMap.invoke(value) {
                // This call sits in a block handed to defaultComponentFlowMap, so whether and when
                // it runs is decided there.
                agentContext.activityLifecycle.onRequestPermissionsResult(
                    value,
                    requestCode,
                    permissions,
                    grantResults
                )
            }
        }
}
