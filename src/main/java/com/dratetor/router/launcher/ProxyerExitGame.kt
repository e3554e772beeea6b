package com.dratetor.router.launcher

import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter

/**
 * Only ChannelComponentLifecycleProtocol.Extra components pass, then the global filter, then
 * mDefaultPredicate, and only survivors get exitGame; an empty pool calls nothing.
 */
internal suspend fun Proxyer.collectExitGameComponents() {
    ExitGameFilter(
        ExitGameTypeFilterFlow(ComponentPool.getInstance().serviceComponents.asFlow()) //只处理 Extra 组件
            .filter(ProxyPool.getInstance().globalFilter), //全局过滤
        mDefaultPredicate
    ).collect(
        //退出回调
        ExitGameCollector(this)
    )
}
