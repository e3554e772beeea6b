package com.dratetor.router.launcher

import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter

// Passes every service component that clears the global filter and the default predicate on to the start lifecycle.
internal suspend fun Proxyer.collectOnStart() = ComponentPool.instance
        .serviceComponents
        .asFlow()
        .filter(ProxyPool.instance.globalFilter)
        .filter(mDefaultPredicate)
        .collect {
            // Each component's onStart call runs inside defaultComponentFlowMap, so ProxyPool
            // decides how each component is dispatched; the filters above have already dropped
            // anything rejected by either predicate.
            ProxyPool.instance.defaultComponentFlowMap(it) {
                activityLifecycle.onStart(it)
            }
        }
