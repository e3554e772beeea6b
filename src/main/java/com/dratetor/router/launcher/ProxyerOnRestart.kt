/*
 * Extends Proxyer with a suspending pass that restarts pooled service components.
 */
package com.dratetor.router.launcher

import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter

internal suspend fun Proxyer.restartComponents() {
    val globalFilter = ProxyPool.instance.globalFilter
    // Components must pass the global filter, then the default predicate; each survivor goes to
    // defaultComponentFlowMap with a lambda calling onRestart.
    ComponentPool.instance.serviceComponents.asFlow()
        .filter(globalFilter).filter(mDefaultPredicate).collect {
            ProxyPool.instance.defaultComponentFlowMap(it) { activityLifecycle.onRestart(it) }
        }
}
