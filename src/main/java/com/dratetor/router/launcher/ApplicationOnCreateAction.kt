/*
 * Builds a cold flow chain over the pooled service components. Nothing is filtered or delivered
 * until run collects it, and it is collected only once per call.
 */
package com.dratetor.router.launcher

import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool

import kotlinx.coroutines.flow.asFlow

class ApplicationOnCreateAction(
    private val proxyer: Proxyer
) {

    /**
     * Suspends until each pooled component has been tested and handled in order. An exception from
     * either predicate or the collector ends the whole run.
     */
    suspend fun run() {
        // service components pass the global filter first, then the proxyer's default predicate
        ApplicationOnCreateDefaultFilter(
            ApplicationOnCreateGlobalFilter(
                ComponentPool.instance.serviceComponents.asFlow(),
                ProxyPool.instance.globalFilter
            ),
            proxyer.mDefaultPredicate
        ).collect(ApplicationOnCreateCollector(proxyer))
    }


}
