/*
 * Streams the pooled service components through the global filter, then the proxyer's default
 * predicate, and hands each component that passes both to a collector built from the proxyer and
 * params.
 */
package com.dratetor.router.launcher

import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter

internal suspend fun zhifuRequestParams(proxyer: Proxyer, params: HashMap<String, String>) {
    val globalFilter = ProxyPool.getInstance().globalFilter
    // The call suspends until the whole component list has been filtered and collected.
    ComponentPool.getInstance().serviceComponents
        .asFlow()
        .filter(globalFilter)
        .filter(proxyer.mDefaultPredicate)
        .collect(ZhifuRequestParamsCollector(proxyer, params))
}
