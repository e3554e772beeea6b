/*
 * Sends a configuration change to each service component in the component pool that passes both
 * the pool-wide global filter and the proxyer's default predicate.
 */
package com.dratetor.router.launcher

import android.content.res.Configuration

import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter

/**
 * 分发 onConfigurationChanged 事件到通过全局过滤和默认过滤的 ServiceComponent
 *
 * @param newConfig new config
 */
internal suspend fun CoroutineScope.applicationOnConfigurationChanged(proxyer: Proxyer, newConfig: Configuration) {
  // Components are checked one by one, the global filter before the default predicate, and the
  // collect suspends until each accepted component's handler returns.
  ComponentPool.instance.serviceComponents.asFlow()
    .filter(ProxyPool.instance.globalFilter)
    .filter(proxyer.mDefaultPredicate)
    .collect { component -> proxyer.applicationLifecycle.onConfigurationChanged(component, newConfig) }
}
