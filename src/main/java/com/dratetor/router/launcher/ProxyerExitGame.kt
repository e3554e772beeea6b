package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter

/**
 * Components pass the permission check, then the global filter, then mDefaultPredicate, and only
 * survivors get exitGame; an empty pool calls nothing.
 */
internal suspend fun Proxyer.collectExitGameComponents() {
    ExitGameFilter(
        ComponentPool.getInstance().serviceComponents
            .asFlow()
            .filter { it.isPermissible() } //全局服务是否允许
            .filter(ProxyPool.getInstance().globalFilter), //全局过滤
        mDefaultPredicate
    ).collect(
        //退出回调
        ExitGameCollector(this)
    )
}

internal class ExitGameCollector(
    private val proxyer: Proxyer,
) : FlowCollector<ServiceComponent> {

    override suspend fun emit(value: ServiceComponent) {

        // exitGame runs inside the block handed to defaultComponentFlowMap, so that map decides
        // whether and how each component's exit callback fires.
        ProxyPool.getInstance().defaultComponentFlowMap.invoke(value) {
            proxyer.channelComponentLifecycle.exitGame(value)
        }
    }
}
