/*
 * Sends the login request parameters to every pooled service component that passes both the global
 * filter from ProxyPool and the dispatcher's default predicate, handling one component at a time.
 */
package com.dratetor.router.launcher

import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect

/**
 * 登录请求参数
 */
internal class LoginRequestParams(
    private val dispatcher: Proxyer,
    private val params: HashMap<String, String>
) {
    /**
     * Nothing runs until the final collect, which pulls each component through the global filter
     * first and the default predicate second; every accepted component receives the same params
     * map instance.
     */
    public suspend operator fun invoke() {
        // 获取全部组件
        val components = ComponentPool.instance.serviceComponents.asFlow()
        // 过滤全局组件
        val globalFilterFlow = GlobalFilterFlow(
            upstream = components,
            predicate = ProxyPool.instance.globalFilter
        )
        // 过滤默认组件
        val defaultFilterFlow = DefaultPredicateFlow(
            upstream = globalFilterFlow,
            predicate = dispatcher.mDefaultPredicate
        )
        // 将登录请求参数分发给每个组件
        defaultFilterFlow.collect { component ->
            dispatcher.channelComponentLifecycle.loginRequestParams(component, params)
        }
    }
}
