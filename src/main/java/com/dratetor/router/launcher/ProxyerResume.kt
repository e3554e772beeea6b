package com.dratetor.router.launcher

import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter

/**
 * componentResume
 *
 * Same pipeline as restart but dispatches onResume; suspends until every matching service
 * component has been handed to defaultComponentFlowMap.
 * @receiver Proxyer
 */
internal suspend fun Proxyer.resumeComponents() {
    // Components pass the pool's global filter first and then mDefaultPredicate; only those
    // passing both are resumed, one at a time, in the order serviceComponents yields them.
    ComponentPool.instance.serviceComponents
        .asFlow()
        .filter(ProxyPool.instance.globalFilter)
        .filter(mDefaultPredicate)
        .collect { component ->
            ProxyPool.instance.defaultComponentFlowMap(component) {
                // Runs inside defaultComponentFlowMap for each component, so onResume happens
                // under whatever handling that wrapper applies.
                activityLifecycle.onResume(component)
            }
        }
}
