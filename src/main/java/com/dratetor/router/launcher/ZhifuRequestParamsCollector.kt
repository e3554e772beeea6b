/*
 * Forwards each collected service component, together with the stored params map, to the proxyer
 * lifecycle's zhifuRequestParams call.
 */
package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.FlowCollector

/** zhifuRequestParams 的 FlowCollector：把通过过滤的组件交给生命周期消费者 */
internal class ZhifuRequestParamsCollector(
    private val proxyer: Proxyer,
    private val params: HashMap<String, String>
) : FlowCollector<ServiceComponent> {
    /**
     * The same map instance is passed for every emitted component.
     */
    override suspend fun emit(value: ServiceComponent) {
        proxyer.channelComponentLifecycle.zhifuRequestParams(value, params)
    }
}
