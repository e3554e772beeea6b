/*
 * Application base class that forwards each lifecycle callback, plus the resources and theme
 * lookups, to an ApplicationLifecycleAgent. Each overridden callback runs the framework
 * implementation before the agent's. The class is open so other applications can extend it.
 */
package sdk.bjm

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import androidx.multidex.MultiDex
import com.dratetor.router.agent.ApplicationLifecycleAgent
import com.dratetor.router.internal.AgentContext

open class BJMApplication : Application() {

    private val agent = ApplicationLifecycleAgent(AgentContext())

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex is installed before the agent attaches, so classes in secondary dex files can
        // be loaded when the agent runs.
        MultiDex.install(this)
        agent.attachBaseContext(this)
    }

    override fun onCreate() {
        super.onCreate()
        agent.onCreate()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        agent.onConfigurationChanged(newConfig)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        agent.onLowMemory()
    }

    override fun onTerminate() {
        super.onTerminate()
        agent.onTerminate()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        agent.onTrimMemory(level)
    }

    override fun getResources(): Resources {
        // Resources and the theme come only from the agent, never from the base Application.
        return agent.getResources()
    }

    override fun getTheme(): Resources.Theme {
        return agent.getTheme()
    }
}
