/*
 * Streams the pooled service components through the global-filter flow using ProxyPool's
 * globalFilter, keeps those the proxyer's mDefaultPredicate accepts, and collects them with
 * OnLowMemoryCollector.
 */
package com.dratetor.router.launcher

import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.asFlow

class OnLowMemoryLambda(val proxyer: Proxyer) {
    suspend operator fun invoke() {
        LowMemoryDefaultFilterFlow(
            LowMemoryGlobalFilterFlow(ComponentPool.instance.serviceComponents.asFlow(), ProxyPool.instance.globalFilter),
            this.proxyer.mDefaultPredicate
        ).collect(OnLowMemoryCollector(this))
    }
}
