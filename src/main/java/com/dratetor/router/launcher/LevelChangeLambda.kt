/*
 * Runs a level-change pass over pooled service components, keeping those that pass the global
 * filter and then the proxyer's default predicate.
 */
package com.dratetor.router.launcher

import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter

internal class LevelChangeLambda(internal val proxyer: Proxyer, internal val params: Params?) {
    /**
     * Suspends until every passing component has been collected.
     */
    suspend fun run() = ComponentPool.instance.serviceComponents.asFlow()
        .filter(ProxyPool.instance.globalFilter)
        .filter(proxyer.mDefaultPredicate)
        .collect(ProxyerLevelChangeCollector(proxyer, params))
}
