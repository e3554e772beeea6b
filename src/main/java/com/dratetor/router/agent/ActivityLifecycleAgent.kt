/*
 * Passes an Activity's own callbacks on to the service components held in the shared
 * ComponentPool. onActivityResult and onBackPressed start a GlobalScope coroutine and return at
 * once. Inside it, every component that passes ProxyPool's global filter and the agent's default
 * predicate is handed to defaultComponentFlowMap, which calls the matching activityLifecycle
 * handler. All other callbacks run their helpers inside runBlocking, so the calling thread waits
 * for them. setContext stores the Context in the ProxyPool singleton.
 */
package com.dratetor.router.agent

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import com.dratetor.router.internal.AgentContext
import com.dratetor.router.internal.BaseAgent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * 分发Activity自身的的响应方法
 */
class ActivityLifecycleAgent(
    agentContext: AgentContext
) : BaseAgent(agentContext) {

    /**
     * 分发{@link Activity#onActivityResult}事件
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        // GlobalScope is not bound to the Activity, so this dispatch can still be running after
        // the Activity has finished.
        GlobalScope.launch {
            // A component is dispatched only if it passes both filters: the global one first, then
            // the default predicate. An empty pool dispatches nothing.
            ComponentPool.instance.serviceComponents.asFlow()
                .filter(ProxyPool.instance.globalFilter)
                .filter(agentContext.mDefaultPredicate)
                .collect {
                    // The lambda closes over requestCode, resultCode and data, so each component
                    // receives the same values the Activity got.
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
        // The coroutine runs apart from the caller and returns nothing, so no component outcome
        // reaches the code that called this method.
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

    /**
     * 初始化 Context
     * 将 Context 交给 ProxyPool
     */
    fun setContext(context: Context) {
        // ProxyPool is a single shared instance, so a later call replaces this Context for every
        // user of the pool.
        ProxyPool.instance.context = context
    }

    /**
     * Activity 创建时调用
     */
    fun onCreate(activity: Activity) {
        // runBlocking holds the calling thread until collectOnCreate and everything it suspends on
        // has finished, so every component has handled creation before this method returns to the
        // Activity.
        runBlocking {
            collectOnCreate(activity)
        }
    }

    /**
     * 新 Intent 回调
     */
    fun onNewIntent(intent: Intent) {
        runBlocking {
            // The action object is built from this agent and the intent, then invoked with the
            // runBlocking scope as its argument.
            ActivityLifecycleAgentOnNewIntent(this@ActivityLifecycleAgent, intent)(this)
        }
    }

    /**
     * 配置变化回调
     */
    fun onConfigurationChanged(newConfig: Configuration) {
        runBlocking {
            collectConfigurationChange(newConfig)
        }
    }

    /**
     * 权限结果回调
     */
    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // As with the other runBlocking callbacks, the calling thread waits until every component
        // has processed the permission result.
        runBlocking {
            onRequestPermissionsResultComponents(requestCode, permissions, grantResults)
        }
    }

    /**
     * Activity 销毁时调用
     */
    fun onDestroy() {
        runBlocking {
            onDestroyComponents()
        }
    }

    fun onPause() {
        runBlocking {
            onPauseComponents()
        }
    }

    fun onStart() {
        runBlocking {
            collectOnStart()
        }
    }

    fun onStop() {
        runBlocking {
            onStopFilteredComponents()
        }
    }

    fun onRestart() {
        runBlocking {
            // The caller is held until RestartAction.run() completes.
            RestartAction(this@ActivityLifecycleAgent).run()
        }
    }

    fun onResume() {
        runBlocking {
            collectOnResume()
        }
    }
}
