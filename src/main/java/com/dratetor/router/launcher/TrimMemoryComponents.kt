/*
 * Forwards a memory-trim level to each service component in the component pool that passes the
 * pool's global filter and this Proxyer's default predicate, calling
 * applicationLifecycle.onTrimMemory for each one.
 */
package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter

/**
 * 为组件分发低内存事件
 *
 */
internal suspend inline fun Proxyer.trimMemoryComponents(level: Int) {
    // The global filter runs before the default predicate, and a component that either rejects
    // never gets the level. Components are handled one at a time, and the call suspends until all
    // are done.
    ComponentPool.instance.serviceComponents.asFlow()
        .filter(ProxyPool.instance.globalFilter)
        .filter(mDefaultPredicate)
        .collect { component: ServiceComponent ->
            applicationLifecycle.onTrimMemory(component, level)
        }
}
