/*
 * Sends each service component that passes the global filter and then mDefaultPredicate to
 * defaultComponentFlowMap with an onStart callback, suspending until every component is handled.
 */
package com.dratetor.router.launcher

import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter

/**
 * componentStart
 * @receiver Proxyer
 */
internal suspend fun Proxyer.startComponents() {
    // The global filter runs first, so a component it rejects never reaches mDefaultPredicate.
    ComponentPool.instance.serviceComponents
        .asFlow()
        .filter(ProxyPool.instance.globalFilter)
        .filter(mDefaultPredicate)
        .collect { component ->
            ProxyPool.instance.defaultComponentFlowMap(component) {
                // onStart runs only inside the block handed to defaultComponentFlowMap, so when it
                // fires depends on that map.
                activityLifecycle.onStart(component)
            }
        }

}
