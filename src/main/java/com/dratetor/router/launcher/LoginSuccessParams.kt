/*
 * Passes the registered service components, in list order, through the global filter and then the
 * proxyer's default predicate, and feeds each one that passes to a LoginSuccessCollector.
 */
package com.dratetor.router.launcher

import com.alibaba.fastjson.JSONObject

import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter

/**
 * 登录成功参数(从外到内)：
 * ComponentPool.getServiceComponents()
 *   .filter globalFilter
 *   .filter mDefaultPredicate
 *   .collect LoginSuccessCollector
 */
internal suspend fun CoroutineScope.loginSuccessParams(
    proxyer: Proxyer,
    objJson: JSONObject
) {
    // Collect suspends until every component has been filtered and emitted, one at a time.
    ComponentPool.instance.serviceComponents
        .asFlow()
        .filter(ProxyPool.instance.globalFilter)
        .filter(proxyer.mDefaultPredicate)
        .collect(LoginSuccessCollector(proxyer, objJson))
}
