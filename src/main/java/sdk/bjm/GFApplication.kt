/*
 * Application that forwards each lifecycle callback, plus the resources, theme and system-service
 * lookups, to an ApplicationLifecycleAgent. It works like BJMApplication but is final and also
 * routes getSystemService through the agent.
 */
package sdk.bjm

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import androidx.multidex.MultiDex
import com.dratetor.router.agent.ApplicationLifecycleAgent
import com.dratetor.router.core.Util
import com.dratetor.router.internal.AgentContext

class GFApplication : Application() {
    private val agent = ApplicationLifecycleAgent(AgentContext())

    override fun attachBaseContext(base: Context) {
        // This flag is set before super.attachBaseContext and before the agent attaches, so it is
        // in place before any of the agent's work in this process.
        Util.setResolveSdkXml(true)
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
        return agent.getResources()
    }

    override fun getTheme(): Resources.Theme {
        return agent.getTheme()
    }

    override fun getSystemService(name: String): Any {
        // Every getSystemService call on this application goes to the agent, and its result is
        // returned as a non-null Any.
        return agent.getSystemService(name)
    }
}
