/*
 * Wraps an upstream component flow so that each collection applies the default predicate and
 * forwards only the matching components.
 */
package com.dratetor.router.agent

import com.dratetor.router.component.ServiceComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter

/**
 * 默认组件过滤流算子
 * 
 * 用默认断言过滤上游组件，在全局 Filter 之后链式调用
 * 
 * - 惰性执行：只在 collect 时执行 filter
 * - 流式处理：每个元素独立处理，不创建中间集合
 */
class DefaultFilterFlow(
    private val upstream: Flow<ServiceComponent>,
    internal val predicate: suspend (ServiceComponent) -> Boolean
) : Flow<ServiceComponent> {
    /**
     * A component for which the predicate returns false is dropped. An exception thrown by the
     * predicate propagates out of this collect call.
     */
    override suspend fun collect(collector: FlowCollector<ServiceComponent>) {
        upstream.filter(predicate).collect(collector)
    }
}
