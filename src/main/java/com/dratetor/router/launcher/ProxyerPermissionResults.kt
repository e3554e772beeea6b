package com.dratetor.router.launcher

import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter

/**
 * description: 将结果回发给组件
 */
internal suspend inline fun Proxyer.collectPermissionResults(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) =
            ServiceFlowFilter(ComponentPool.instance.serviceComponents.asFlow(), ProxyPool.instance.globalFilter).filter { mDefaultPredicate(it) }
            .collect(PermissionsResultCollector(this, requestCode, permissions, grantResults))
