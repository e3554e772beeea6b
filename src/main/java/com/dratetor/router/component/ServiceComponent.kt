/*
 * Gives components shortcuts to shared state in ComponentPool and ProxyPool, and empty default
 * versions of the application, activity, general, channel and pay lifecycle hooks, so a subclass
 * overrides only the hooks it needs. The accessors keep nothing themselves; each call reads the
 * pools again, so results follow whatever the pools hold at that moment. The context and activity
 * properties forward to their getter methods, so both forms give the same value.
 */
package com.dratetor.router.component

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration

import com.alibaba.fastjson.JSONObject

import com.dratetor.router.model.AccountInfo
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.ProjectInfo
import com.dratetor.router.model.RoleInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.lifecycle.ActivityLifecycleProtocol
import com.dratetor.router.protocol.lifecycle.ApplicationLifecycleProtocol
import com.dratetor.router.protocol.lifecycle.ComponentLifecycleProtocol
import com.dratetor.router.utils.Params

import java.util.HashMap

/**
 * 提供给用户的一些基础方法
 */
open class ServiceComponent(override var obj: Any? = null) : BaseComponent<Any?>(obj), ApplicationLifecycleProtocol,
    ActivityLifecycleProtocol, ComponentLifecycleProtocol {

    /**
     * 得到账号信息
     */
    fun accountInfo(): AccountInfo {
        // channelComponent may be null, and so may its accountInfo; either case falls back to a
        // new empty AccountInfo, so callers never see null but may get an object not held by any
        // pool.
        val accountInfo = ComponentPool.getInstance().channelComponent?.accountInfo
        return accountInfo ?: AccountInfo()
    }

    /**
     * SetInformationComponent's setters write into the object this returns, and
     * UniversalComponent.enterGame reads serverId, serverName and id from it.
     */
    fun roleInfo(): RoleInfo = ProxyPool.getInstance().roleInfo

    fun projectInfo(): ProjectInfo = ProxyPool.getInstance().projectInfo

    fun proxyPool(): ProxyPool = ProxyPool.getInstance()

    /**
     * Read from ProxyPool on each call; getActivity and the context property both depend on it.
     */
    fun getContext(): Context = ProxyPool.getInstance().context

    val context: Context
        @JvmName("contextProperty") get() = getContext()

    val activity: Activity?
        @JvmName("activityProperty") get() = getActivity()

    /**
     * Gives an Activity only when the pool's context is one; with an application context the
     * result is null, so callers must handle null.
     */
    fun getActivity(): Activity? {
        if (getContext() is Activity) {
            val activity = getContext() as Activity
            return activity
        } else
            return null
    }

    fun getApplication(): Application {

        return proxyPool().application
    }

    /**
     * The default language is read from ProxyPool when the call is made, so a change through
     * UniversalComponent.setLanguage affects later lookups that omit the language.
     */
    fun getStringRes(key: String, language: String = proxyPool().currentLanguageName): String {
        return proxyPool().getString(key, language)
    }

    fun getGlobalListener() = proxyPool().globalListener

    /**
     * ProxyRouter 启动准备
     * @param params
     */
    override fun init(params: Params) {

    }

    /**
     * Empty by default, like every hook below; the lifecycle caller runs it whether or not a
     * subclass overrides it.
     */
    override fun sdkLoginFinish(info: ChannelInfo) {

    }

    //===========================  Application声明周期 =======================================
    /**
     * Application#attachBaseContext 执行之前
     * @param context
     */
    override fun attachBaseContext(context: Context) {

    }

    /**
     * Application#onLowMemory
     */
    override fun onLowMemory() {

    }

    /**
     * Application#onTerminate
     */
    override fun onTerminate() {

    }

    /**
     * Application#onTrimMemory
     * @param level
     */
    override fun onTrimMemory(level: Int) {

    }

    /**
     * Application#onConfigurationChanged
     * @param newConfig
     */
    override fun onApplicationConfigurationChanged(newConfig: Configuration) {

    }

    //===========================  Activity声明周期 ==========================================
    /**
     * Activity#onCreate()之前
     * @param activity
     * @param params
     */
    override fun onCreate(activity: Activity, params: Params) {

    }

    /**
     * The activity hooks from here on receive no Activity, unlike onCreate; an override that needs
     * one must use the activity property, which is null unless the pool's context is an Activity.
     */
    override fun onStart() {

    }

    override fun onRestart() {

    }

    override fun onStop() {

    }

    override fun onResume() {

    }

    override fun onPause() {

    }

    override fun onDestroy() {

    }

    /**
     * Activity#onBackPressed()
     */
    override fun onBackPressed() {

    }

    /**
     * Activity#onConfigurationChanged
     * @param newConfig
     */
    override fun onConfigurationChanged(newConfig: Configuration) {

    }

    /**
     * Activity#onActivityResult()之前
     * @param requestCode
     * @param resultCode
     * @param data
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {

    }

    /**
     * Activity#onRequestPermissionsResult()之前
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {

    }

    /**
     * Default is a no-op; override to react to an Intent delivered to the running activity.
     */
    override fun onNewIntent(intent: Intent) {

    }

    //===========================  通用声明周期 ==========================================

    /**
     * 各组件数据初始化之前
     */
    override fun initApplication(params: Params) {

    }

    /**
     * 进入游戏, 选择游戏服务器时调用
     * @param params
     */
    override fun enterGame(params: Params) {

    }

    /**
     * 玩家创建角色
     * @param params
     */
    override fun createRole(params: Params) {

    }

    /**
     * 玩家角色升级
     * @param params
     */
    override fun levelChange(params: Params) {

    }

    //===========================  channel声明周期 ==========================================

    /**
     * Channel登录发送请求前
     * @param params
     */
    override fun loginRequestParams(params: HashMap<String, String>) {

    }

    /**
     * 平台登录验证成功
     */
    override fun loginSuccessParams(objJson: JSONObject) {

    }

    /**
     * SDKLogin 初始化之前
     */
    override fun initSuccessParams(objJson: JSONObject) {

    }

    //===========================  pay声明周期 ==========================================
    /**
     * Pay支付发送请求前
     * @param params
     */
    override fun zhifuRequestParams(params: HashMap<String, String>) {

    }
}
