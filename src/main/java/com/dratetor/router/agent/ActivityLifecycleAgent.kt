package com.dratetor.router.agent

import android.content.Intent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

/**
 * 分发Activity自身的的响应方法
 */
class ActivityLifecycleAgent {
    /**
     * Read from ServiceRouter on every access, so a replaced agentContext is picked up without
     * recreating this agent.
     */
    val agentContext get() = ServiceRouter.agentContext

    /**
     * 分发{@link Activity#onActivityResult}事件
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The call returns before any component handles the result; dispatch runs later on a
        // GlobalScope coroutine, so callers cannot rely on handlers having finished.
        GlobalScope.launch {
            // A component is handled only if it passes both the global filter and the default
            // predicate, in that order.
            ComponentPool.instance.serviceComponents.asFlow()
                .filter(ProxyPool.instance.globalFilter)
                .filter(agentContext.mDefaultPredicate)
                .collect {
                    agentContext.defaultComponentFlowMap(it) {
                        agentContext.activityLifecycle.onActivityResult(it, requestCode, resultCode, data)
                    }
                }
        }
    }

    /**
     * 分发{@link Activity#onBackPressed}事件
     */
    fun onBackPressed() {
        // Fire-and-forget like onActivityResult; nothing here consumes or blocks the back press.
        GlobalScope.launch {
            ComponentPool.instance.serviceComponents.asFlow()
                .filter(ProxyPool.instance.globalFilter)
                .filter(agentContext.mDefaultPredicate)
                .collect {
                    agentContext.defaultComponentFlowMap(it) {
                        agentContext.activityLifecycle.onBackPressed(it)
                    }
                }
        }
    }

}
