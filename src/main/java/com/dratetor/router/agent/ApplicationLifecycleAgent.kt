package com.dratetor.router.agent

import android.app.Application
import android.content.res.Configuration
import android.content.res.Resources
import com.dratetor.router.core.Util
import com.dratetor.router.internal.AgentContext
import com.dratetor.router.internal.BaseAgent
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.runBlocking

/**
 * Each lifecycle entry point runs its suspend block inside runBlocking, so the calling thread
 * waits until that block has finished.
 */
internal class ApplicationLifecycleAgent(agentContext: AgentContext) : BaseAgent(agentContext) {

    fun attachBaseContext(application: Application) = runBlocking {
        attachBaseContextBlock(application)
        // Discards the block's result so the method's return type is always Unit.
        Unit
    }

    fun onCreate() = runBlocking {
        onCreateBlock()
        Unit
    }

    fun onConfigurationChanged(newConfig: Configuration) = runBlocking {
        onConfigurationChangedBlock(newConfig)
        Unit
    }

    fun onLowMemory() = runBlocking {
        onLowMemoryBlock()
        Unit
    }

    fun onTerminate() = runBlocking {
        onTerminateBlock()
        Unit
    }

    fun onTrimMemory(level: Int) = runBlocking {
        onTrimMemoryBlock(level)
        Unit
    }

    // Prefer the channel component's values, falling back to the proxy pool's context.
    fun getSystemService(name: String): Any? =
        Util.channelComponent?.getSystemService(name)
            ?: ProxyPool.instance.context.getSystemService(name)

    /**
     * Uses the same precedence as getSystemService: channel component first, then the proxy pool's
     * context.
     */
    fun getResources(): Resources =
        Util.channelComponent?.resources
            ?: ProxyPool.instance.context.resources

    fun getTheme(): Resources.Theme? =
        Util.channelComponent?.theme
            ?: ProxyPool.instance.context.theme
}
