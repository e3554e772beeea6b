/*
 * Declares Application-level callbacks for a module, covering startup, termination, memory
 * pressure and configuration. Only attachBaseContext declares InterruptedException, which Java
 * callers must catch or declare; onTrimMemory gets the level as an Int.
 */
package com.dratetor.router.protocol.lifecycle

import android.content.Context
import android.content.res.Configuration

import com.dratetor.router.utils.Params

/**
 * @see [android.app.Application]
 */
interface ApplicationLifecycleProtocol {
    /**
     * module在app加载前初始化的框架一定要保证性能，不能耗时过长，否则会影响低配机的启动
     */
    @Throws(InterruptedException::class)
    fun attachBaseContext(context: Context)
    /**
     * @param params sdk启动时的参数
     */
    fun initApplication(params: Params)
    fun onTerminate() // 仅仅是模拟环境用到
    fun onLowMemory()
    fun onTrimMemory(level: Int)
    fun onApplicationConfigurationChanged(newConfig: Configuration)
}
