package com.dratetor.router.launcher

import android.app.Activity
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.asFlow

internal class OnCreateAction(val proxyer: Proxyer, val activity: Activity) {
    /**
     * Components pass the global filter before the proxyer's default predicate, so a default
     * predicate never sees globally rejected components.
     */
    suspend fun start() {
        val components = ComponentPool
            .instance
            .serviceComponents
            .asFlow()
        // Global filter first, then the proxyer's default predicate
        val flow = DefaultFilterFlow(
            GlobalFilterFlow(components, ProxyPool.instance.globalFilter),
            proxyer.mDefaultPredicate
        )
        // Suspends until every component in the pool has been filtered and handed to
        // ComponentCollector.
        flow.collect(ComponentCollector(this))
    }
}
