package com.dratetor.router.launcher

import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter

/**
 * Stop all components
 *
 * <p>Stop each component that passes the global filter and the default predicate, in serial order
 */
internal suspend fun Proxyer.stopComponents() =
    ComponentPool.instance.serviceComponents
        .asFlow()
        .filter(ProxyPool.instance.globalFilter)
        .filter(mDefaultPredicate)
        .collect {
            // Components are stopped one at a time, each onStop finishing before the next is
            // collected, so order follows serviceComponents. An empty list or everything filtered
            // out stops nothing.
            activityLifecycle.onStop(it)
        }
