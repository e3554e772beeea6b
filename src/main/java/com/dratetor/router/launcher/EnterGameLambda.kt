/*
 * Pushes ComponentPool's service components through two nested filters into an EnterGameCollector
 * built with the given proxyer and params.
 */
package com.dratetor.router.launcher

import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params

import kotlinx.coroutines.flow.asFlow

internal class EnterGameLambda(
    private val proxyer: Proxyer,
    private val params: Params?
) {

    suspend fun run() {
        // The inner globalFilter runs first and the outer mDefaultPredicate runs second, so a
        // component must pass both, and run suspends until the whole flow has been collected.
        EnterGameFilterFlow(
            EnterGameFilterFlow(
                ComponentPool.instance.serviceComponents.asFlow(),
                ProxyPool.instance.globalFilter
            ),
            proxyer.mDefaultPredicate
        ).collect(EnterGameCollector(proxyer, params))
    }

}
