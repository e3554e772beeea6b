/*
 * Hands each service component that passes both filters to an init-success collector built from
 * this proxyer and objJson.
 */
package com.dratetor.router.launcher

import com.alibaba.fastjson.JSONObject
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter

internal suspend fun Proxyer.collectInitSuccessParams(objJson: JSONObject) =
    ComponentPool.instance.serviceComponents.asFlow()
        .filter(ProxyPool.instance.globalFilter)
        .filter(mDefaultPredicate)
        .collect(ProxyerInitSuccessParamsCollector(this, objJson))
