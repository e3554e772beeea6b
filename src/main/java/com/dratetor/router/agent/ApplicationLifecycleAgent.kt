/*
 * Runs Android Application lifecycle callbacks as suspending work, each inside runBlocking, so the
 * calling thread waits until that step finishes. attachBaseContext and onTerminate hand this agent
 * to action or task objects, while the other callbacks call functions inherited from BaseAgent.
 * The three lookup methods resolve services, resources and theme from the channel component first,
 * otherwise from the base context of the application held by ProxyPool.
 */
package com.dratetor.router.agent

import android.app.Application
import android.content.res.Configuration
import android.content.res.Resources
import com.dratetor.router.core.Util
import com.dratetor.router.internal.AgentContext
import com.dratetor.router.internal.BaseAgent
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.runBlocking

internal class ApplicationLifecycleAgent(agentContext: AgentContext) : BaseAgent(agentContext) {

    /**
     * runBlocking blocks the caller until the action completes, and the trailing Unit keeps each
     * function's return type Unit whatever the last call returns.
     */
    fun attachBaseContext(application: Application) = runBlocking {
        // The action carries this agent and the application, which AttachBaseContextCollector
        // reads back.
        AttachBaseContextAction(this@ApplicationLifecycleAgent, application).run()
        Unit
    }

    fun onCreate() = runBlocking {
        onCreateLifecycle()
        Unit
    }

    fun onConfigurationChanged(newConfig: Configuration) = runBlocking {
        dispatchConfigurationChanged(newConfig)
        Unit
    }

    fun onLowMemory() = runBlocking {
        lowMemoryFlowCollect()
        Unit
    }

    fun onTerminate() = runBlocking {
        OnTerminateTask(this@ApplicationLifecycleAgent).run()
        Unit
    }

    fun onTrimMemory(level: Int) = runBlocking {
        trimMemory(level)
        Unit
    }

    // Prefer the channel component's values, falling back to the application's base context (the
    // application's own overrides would lead back here).
    fun getSystemService(name: String): Any =
        Util.channelComponent?.getSystemService(name)
            ?: ProxyPool.instance.application.baseContext.getSystemService(name)

    /**
     * Uses the same precedence as getSystemService: channel component first, then the application's
     * base context.
     */
    fun getResources(): Resources =
        Util.channelComponent?.getResources()
            ?: ProxyPool.instance.application.baseContext.resources

    /**
     * The fallback applies both when no channel component is set and when it returns null.
     */
    fun getTheme(): Resources.Theme =
        Util.channelComponent?.getTheme()
            ?: ProxyPool.instance.application.baseContext.theme
}
