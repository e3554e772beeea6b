package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.FlowCollector

internal class OnPauseCollector(
    private val coroutine: PauseDispatcher
) : FlowCollector<ServiceComponent> {
    /**
     * The next component waits until this returns.
     */
    override suspend fun emit(value: ServiceComponent) {
        // The pool's flow map decides how the lifecycle callback is run for each component.
        ProxyPool.getInstance().defaultComponentFlowMap.invoke(value) {
            // Runs only if the flow map invokes this block.
            coroutine.proxyer.activityLifecycle.onPause(value)
        }
    }
}
