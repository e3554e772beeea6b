package com.dratetor.router.launcher

import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter

/**
 * 为组件分发销毁事件
 *
 */
internal suspend inline fun Proxyer.terminateComponents() {
    // Each component reaches onTerminate only if it passes the global filter first and then
    // mDefaultPredicate; collect suspends until every service component is handled in pool order.
    ComponentPool.instance.serviceComponents.asFlow()
        .filter(ProxyPool.instance.globalFilter)
        .filter(mDefaultPredicate)
        .collect {
            applicationLifecycle.onTerminate(it)
        }
}
