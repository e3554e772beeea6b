/*
 * Streams the pool's service components through the global filter and then the proxyer's default
 * predicate, and hands each survivor to a CreateRoleCollector.
 */
package com.dratetor.router.launcher

import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter

internal class CreateRoleCoroutine(val proxyer: Proxyer, val params: Params?) {
    /**
     * Suspend operator extension on CoroutineScope, so it can only be called with a scope as
     * receiver from suspending code.
     */
    suspend operator fun CoroutineScope.invoke() {
        ComponentPool.instance.serviceComponents.asFlow().filter {
            ProxyPool.instance.globalFilter(it)
        }.filter {
            proxyer.mDefaultPredicate(it)
        }.collect(CreateRoleCollector(proxyer, params))
    }

}
