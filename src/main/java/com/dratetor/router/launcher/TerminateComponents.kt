package com.dratetor.router.launcher

import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter

/**
 * 为组件分发销毁事件
 *
 * Notify each component that passes the global filter and the default predicate
 * that the application process is terminating
 */
internal suspend fun Proxyer.terminateComponents() =
    ComponentPool.instance.serviceComponents
        .asFlow()
        .filter(ProxyPool.instance.globalFilter)
        .filter(mDefaultPredicate)
        .collect {
            // Each onTerminate call suspends until done before the next component is reached. A
            // failure in one call ends the flow, so later components are not notified.
            applicationLifecycle.onTerminate(it)
        }
