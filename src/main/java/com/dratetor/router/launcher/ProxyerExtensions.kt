/*
 * Streams the component pool's service components through ProxyPool's global filter and passes
 * each survivor to a Proxyer lifecycle callback, suspending until all are handled.
 */
package com.dratetor.router.launcher

import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter

/**
 * Unlike the low-memory path, this also applies mDefaultPredicate before calling onDestroy.
 */
internal suspend fun Proxyer.onDestroyComponents() =
    ComponentPool.instance.serviceComponents
        .asFlow()
        .filter(ProxyPool.instance.globalFilter)
        .filter(mDefaultPredicate)
        .collect { activityLifecycle.onDestroy(it) }

/**
 * Skips mDefaultPredicate, so this may reach components that destruction would skip.
 */
internal suspend fun Proxyer.lowMemoryComponents() =
    ComponentPool.instance.serviceComponents
        .asFlow()
        .filter(ProxyPool.instance.globalFilter)
        .collect { applicationLifecycle.onLowMemory(it) }
