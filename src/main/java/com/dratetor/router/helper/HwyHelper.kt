/*
 * Blocking fan-out of a payment call: service components from ComponentPool pass ProxyPool's
 * global filter, then a type check, and each remaining component's hwyPay runs in pool order
 * before the function returns.
 */
package com.dratetor.router.helper

import com.dratetor.router.component.BaseComponent
import com.dratetor.router.model.ZhifuInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.HwyExtendProtocol
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.runBlocking

object HwyHelper {
    /**
     * Declared suspend so it fits Flow.filter; because it checks the type, the later cast to
     * HwyExtendProtocol cannot fail.
     */
    private val hwyFilter: suspend (BaseComponent<*>) -> Boolean = {
        it is HwyExtendProtocol
    }

    // 将支付分发给通过全局过滤且实现 HwyExtendProtocol 的服务组件
    fun hwyPay(info: ZhifuInfo) = runBlocking {
        ComponentPool.instance.serviceComponents.asFlow()
            .filter(ProxyPool.instance.globalFilter)
            .filter(hwyFilter)
            .collect {
                (it as HwyExtendProtocol).hwyPay(info)
            }
    }
}
