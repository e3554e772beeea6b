/*
 * Sends a new configuration to each pooled service component that passes the global filter and
 * then this proxyer's default predicate.
 */
package com.dratetor.router.launcher

import android.content.res.Configuration
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter

/**
 * Suspends until every component has been filtered and collected.
 */
internal suspend fun Proxyer.collectConfigurationChanged(newConfig: Configuration) {
    ComponentPool.instance.serviceComponents.asFlow()
        .filter(ProxyPool.instance.globalFilter)
        .filter(mDefaultPredicate)
        .collect(ConfigurationChangedCollector(this, newConfig))
}
