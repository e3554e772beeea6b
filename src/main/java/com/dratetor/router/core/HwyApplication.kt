/*
 * An Application subclass that hands its lifecycle callbacks and its resource, theme and
 * system-service lookups to the shared Proxyer instance. Lifecycle overrides run the framework's
 * super method first and then call Proxyer. getResources, getTheme and getSystemService never call
 * super; they return Proxyer's result directly.
 */
package com.dratetor.router.core

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import com.dratetor.router.launcher.Proxyer

open class HwyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        Proxyer.instance.applicationOnCreate()
    }

    override fun getResources(): Resources {
        return Proxyer.instance.getResources()
    }

    override fun getTheme(): Resources.Theme {
        return Proxyer.instance.getTheme()
    }

    override fun getSystemService(name: String): Any? {
        return Proxyer.instance.getSystemService(name)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs after super, so this application already has its base context when Proxyer receives
        // it; Proxyer gets the application, not base.
        Proxyer.instance.attachBaseContext(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Proxyer.instance.applicationOnConfigurationChanged(newConfig)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Proxyer.instance.onLowMemory()
    }

    override fun onTerminate() {
        super.onTerminate()
        Proxyer.instance.onTerminate()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        Proxyer.instance.onTrimMemory(level)
    }
}
