/*
 * Streams the pooled service components through the global filter and the proxyer's default
 * predicate, then hands each surviving component to an OnPauseCollector.
 */
package com.dratetor.router.launcher

import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter

internal class PauseDispatcher(val proxyer: Proxyer) {
    suspend fun dispatch(){
        val flow = ComponentPool.instance.serviceComponents.asFlow()
                .filter(ProxyPool.instance.globalFilter)
                .filter(proxyer.mDefaultPredicate)
        // collect suspends until every component that passes both filters has been emitted to the
        // collector.
        flow.collect(OnPauseCollector(this))
    }
}
