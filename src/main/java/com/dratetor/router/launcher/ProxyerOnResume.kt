package com.dratetor.router.launcher

import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter

/**
 * Same pipeline as restart but dispatches onResume; suspends until every matching service
 * component has been handed to defaultComponentFlowMap.
 */
internal suspend fun Proxyer.resumeComponents() {
    val globalFilter = ProxyPool.instance.globalFilter
    ComponentPool.instance.serviceComponents.asFlow()
        .filter(globalFilter)
        .filter(mDefaultPredicate)
        .collect {
            ProxyPool.instance.defaultComponentFlowMap(it) { activityLifecycle.onResume(it) }
        }
}
