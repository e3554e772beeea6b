package com.dratetor.router.agent

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import com.dratetor.router.internal.AgentContext
import com.dratetor.router.internal.BaseAgent
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.runBlocking

/**
 * Activity 生命周期 Agent
 *
 * 接收 Activity 的生命周期回调，并在阻塞协程中分发给各组件处理
 */
class ActivityLifecycleAgent(
    agentContext: AgentContext
) : BaseAgent(agentContext) {

    /**
     * 初始化 Context
     * 将 Context 交给 ProxyPool
     */
    fun setContext(context: Context) {
        ProxyPool.instance.setContext(context)
    }

    /**
     * Activity 创建时调用
     */
    fun onCreate(activity: Activity) {
        // runBlocking holds the calling thread until handleCreate and everything it suspends on
        // has finished, so every component has handled creation before this method returns to the
        // Activity.
        runBlocking {
            handleCreate(activity)
        }
    }

    /**
     * Activity Result 回调
     * 经过两次过滤后，通过 defaultComponentFlowMap 分发给每个组件
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        runBlocking {
            // Only components that are both initialized and enabled receive the result; the rest
            // are skipped without being notified.
            agentContext.componentFlow
                .filter { it.isInitialized }
                .filter { it.isEnabled }
                .collect {
                    // The per-component call goes through defaultComponentFlowMap instead of being
                    // invoked directly.
                    agentContext.defaultComponentFlowMap(it) {
                        agentContext.activityLifecycle.onActivityResult(it, requestCode, resultCode, data)
                    }
                }
        }
    }

    /**
     * 新 Intent 回调
     */
    fun onNewIntent(intent: Intent) {
        runBlocking {
            handleNewIntent(intent)
        }
    }

    /**
     * 配置变化回调
     */
    fun onConfigurationChanged(newConfig: Configuration) {
        runBlocking {
            handleConfigurationChanged(newConfig)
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
        runBlocking {
            handlePermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Activity 销毁时调用
     */
    fun onDestroy() {
        // Blocking here means every handler's destroy work finishes before the caller goes on with
        // its own teardown.
        runBlocking {
            handleDestroy()
        }
    }

    /**
     * 返回键按下
     */
    fun onBackPressed() {
        runBlocking {
            handleBackPressed()
        }
    }

    fun onPause() {
        runBlocking {
            handlePause()
        }
    }

    fun onStart() {
        runBlocking {
            handleStart()
        }
    }

    fun onStop() {
        runBlocking {
            handleStop()
        }
    }

    fun onRestart() {
        runBlocking {
            handleRestart()
        }
    }

    fun onResume() {
        runBlocking {
            handleResume()
        }
    }
}
