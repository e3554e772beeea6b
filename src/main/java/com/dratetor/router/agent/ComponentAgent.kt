/*
 * Runs component initialization and passes context, shared fields and events through to
 * singletons. init builds a flow holding either the one given component or every pooled component.
 * The flow then passes ProxyPool's global filter and the agent's predicate, and each remaining
 * component goes to the default flow map with a block that runs the lifecycle init. The other
 * methods keep no state here: fields live in ProxyPool, and events go through ServiceLoader, with
 * each result turned into a string.
 */
package com.dratetor.router.agent

import android.app.Activity
import android.content.Context
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.internal.AgentContext
import com.dratetor.router.internal.BaseAgent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.service.ServiceLoader
import com.dratetor.router.utils.Params
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking

class ComponentAgent(agentContext: AgentContext) : BaseAgent(agentContext) {

    // Initializes the given component, or every pooled component when none is given,
    // after passing the global filter and the agent's default predicate.
    @Throws(InterruptedException::class)
    fun init(params: Map<String, Any>, serviceComponent: ServiceComponent? = null) = runBlocking {
        val flow = serviceComponent?.run {
            flowOf(this)
        } ?: ComponentPool.instance.serviceComponents.asFlow()
        // The global filter is applied before the agent's own predicate.
        flow.filter(ProxyPool.instance.globalFilter)
            .filter(agentContext.mDefaultPredicate)
            .collect {
                ProxyPool.instance.defaultComponentFlowMap.invoke(it) {
                    agentContext.componentLifecycle.init(it, params)
                }
            }
    }

    fun getContext(): Context {
        return ProxyPool.instance.context
    }

    fun getActivity(): Activity? {
        // Returns null whenever the shared context is not an Activity.
        return getContext() as? Activity
    }

    fun putField(key: String, obj: Any) {
        ProxyPool.instance.putField(key, obj)
    }

    fun <T> getField(key: String): T? {
        // The typed null cast selects the two-argument overload, so a missing key falls back to
        // null.
        return getField(key, null as T?)
    }

    fun <T> getField(key: String, defaultValue: T?): T? {
        return ProxyPool.instance.getField(key, defaultValue)
    }

    fun eventHandler(eventName: String): String {
        return ServiceLoader.eventHandler(eventName, null).toString()
    }

    fun eventHandler(eventName: String, content: String): String {
        return ServiceLoader.eventHandler(eventName, content).toString()
    }

    fun eventHandler(eventName: String, params: Params): String {
        return ServiceLoader.eventHandler(eventName, params).toString()
    }
}
