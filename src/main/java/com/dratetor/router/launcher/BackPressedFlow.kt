/*
 * Streams the pooled service components through the global filter, then the proxyer's default
 * predicate, and hands each survivor to a back-pressed collector.
 */
package com.dratetor.router.launcher

import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter

internal suspend fun Proxyer.collectBackPressed() {
    // Filters run in order, so a component rejected by the global filter never reaches
    // mDefaultPredicate.
    ComponentPool.instance.serviceComponents.asFlow()
        .filter(ProxyPool.instance.globalFilter)
        .filter(mDefaultPredicate)
        .collect(BackPressedCollector(this))
}
