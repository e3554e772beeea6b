/*
 * Passes the channel component to the lifecycle's zhifu call only if the global filter and then
 * the proxyer's default predicate both accept it.
 */
package com.dratetor.router.launcher

import com.dratetor.router.core.Util
import com.dratetor.router.model.ZhifuInfo
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOf

internal suspend fun CoroutineScope.zhifu(proxyer: Proxyer, info: ZhifuInfo) {
    // A null component ends the call before any filter or lifecycle call runs.
    val channelComponent = Util.channelComponent ?: return
    flowOf(channelComponent)
        // 第一层：全局过滤谓词
        .filter(ProxyPool.instance.globalFilter)
        // 第二层：proxyer default filter
        .filter(proxyer.mDefaultPredicate)
        .collect { proxyer.channelComponentLifecycle.zhifu(it, info) }
}
