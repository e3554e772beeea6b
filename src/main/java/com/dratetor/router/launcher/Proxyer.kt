/*
 * A single shared entry point that host code calls from its Application and Activity callbacks and
 * from game SDK events such as login, payment and role creation. Nearly every entry point runs one
 * suspending helper inside runBlocking and passes this instance in, so the calling thread waits
 * until that helper returns. The helper's result becomes the method's return value. The four
 * lifecycle consumer fields and the accept-all default predicate are internal, so helpers in the
 * same module can reach them through the instance they receive. Shared state (context, listener,
 * key-value fields) lives in ProxyPool.instance. Channel-specific values come from
 * Util.channelComponent, falling back to the context, an empty string or false when it gives
 * nothing.
 */
package com.dratetor.router.launcher

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources

import com.alibaba.fastjson.JSONObject

import com.dratetor.router.component.BaseComponent
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.consumer.ActivityLifecycleConsumer
import com.dratetor.router.consumer.ApplicationLifecycleConsumer
import com.dratetor.router.consumer.ChannelComponentLifecycleConsumer
import com.dratetor.router.consumer.ComponentLifecycleConsumer
import com.dratetor.router.core.Util
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.listener.CheckVersionListener
import com.dratetor.router.listener.ComponentBasicEventListener
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.ZhifuInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.service.ServiceLoader
import com.dratetor.router.utils.Params

import kotlinx.coroutines.runBlocking

/**
 * 入口处理: 将 Application / Activity / Component 生命周期事件分发给各 Component
 */
class Proxyer private constructor() {

    /**
     * The instance is created on first access through lazy, whose default synchronized mode yields
     * one object across threads. Java callers reach it with the static obtainInstance, which
     * returns that same object.
     */
    companion object {
        @JvmStatic
        @JvmName("obtainInstance")
        fun getInstance(): Proxyer = instance

        // applicationScope
        val instance: Proxyer by lazy { Proxyer() }
    }


    /**
     * Application 生命周期事件的消费者
     */
    internal val applicationLifecycle = ApplicationLifecycleConsumer()

    /**
     * Activity 生命周期事件的消费者
     */
    internal val activityLifecycle = ActivityLifecycleConsumer()

    /**
     * Component 生命周期事件的消费者
     */
    internal val componentLifecycle = ComponentLifecycleConsumer()

    /**
     * 渠道 Component 生命周期事件的消费者
     */
    internal val channelComponentLifecycle = ChannelComponentLifecycleConsumer()

    /**
     * Component 默认的过滤条件
     */
    internal val mDefaultPredicate: suspend (BaseComponent<*>) -> Boolean = { true }


    /**
     * The listener is stored in ProxyPool rather than on this object, so each call replaces the
     * single shared listener and the last call wins.
     */
    fun setComponentBasicEventListener(componentBasicEventListener: ComponentBasicEventListener) {
        ProxyPool.instance.componentBasicEventListener = componentBasicEventListener
    }


    //<editor-fold desc="------!!!!! ApplicationLifecycle !!!!!------">

    fun attachBaseContext(application: Application) = runBlocking {
        // runBlocking suspends nothing itself; it blocks the caller until the block completes.
        AttachBaseContextBlock(this@Proxyer, application).attach()
    }


    fun applicationOnCreate() = runBlocking {
        ApplicationOnCreateAction(this@Proxyer).run()
    }


    /**
     * The call passes two arguments, so it cannot resolve to this one-argument member and does not
     * recurse. The same holds for zhifu, zhifuRequestParams and loginSuccessParams below.
     */
    fun applicationOnConfigurationChanged(newConfig: Configuration) = runBlocking {
        applicationOnConfigurationChanged(this@Proxyer, newConfig)
    }


    fun onLowMemory() = runBlocking {
        OnLowMemoryLambda(this@Proxyer).invoke()
    }


    fun onTerminate() = runBlocking {
        terminateComponents()
    }


    fun onTrimMemory(level: Int) = runBlocking {
        trimMemoryComponents(level)
    }

    //</editor-fold>


    //<editor-fold desc="------!!!!! ActivityLifecycle !!!!!------">

    @Throws(InterruptedException::class)
    fun onCreate(activity: Activity) = runBlocking {
        // runBlocking throws InterruptedException if the calling thread is interrupted while
        // waiting. The @Throws annotations let Java callers catch it as a checked exception.
        OnCreateAction(this@Proxyer, activity).start()
    }


    @Throws(InterruptedException::class)
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) = runBlocking {
        ActivityResultHandler(this@Proxyer, requestCode, resultCode, data).handle()
    }


    @Throws(InterruptedException::class)
    fun onNewIntent(intent: Intent) = runBlocking {
        // with(...) { start() } is equivalent to calling start() directly on the newly built
        // coroutine object.
        with(OnNewIntentCoroutine(this@Proxyer, intent)) { start() }
    }


    @Throws(InterruptedException::class)
    fun onConfigurationChanged(newConfig: Configuration) = runBlocking {
        collectConfigurationChanged(newConfig)
    }


    @Throws(InterruptedException::class)
    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) = runBlocking {
        collectPermissionResults(
            requestCode,
            permissions,
            grantResults
        )
    }


    @Throws(InterruptedException::class)
    fun onDestroy() = runBlocking {
        onDestroyComponents()
    }


    @Throws(InterruptedException::class)
    fun onBackPressed() = runBlocking {
        collectBackPressed()
    }


    @Throws(InterruptedException::class)
    fun onPause() = runBlocking {
        PauseDispatcher(this@Proxyer).dispatch()
    }


    @Throws(InterruptedException::class)
    fun onStart() = runBlocking {
        startComponents()
    }


    @Throws(InterruptedException::class)
    fun onStop() = runBlocking {
        stopComponents()
    }


    @Throws(InterruptedException::class)
    fun onRestart() = runBlocking {
        restartComponents()
    }


    @Throws(InterruptedException::class)
    fun onResume() = runBlocking {
        resumeComponents()
    }

    //</editor-fold>


    //<editor-fold desc="------!!!!! ComponentLifecycle !!!!!------">

    @Throws(InterruptedException::class)
    fun init(params: Map<String, Any>, serviceComponent: ServiceComponent? = null) = runBlocking {
        // serviceComponent defaults to null; initFlows receives it as given, together with the
        // params map.
        initFlows(serviceComponent, params)
    }


    @Throws(InterruptedException::class)
    fun sdkLoginFinish(info: ChannelInfo) = runBlocking {
        SdkLoginFinishBlock(this@Proxyer, info).execute()
    }


    @Throws(InterruptedException::class)
    fun enterGame(params: Params?) = runBlocking {
        EnterGameLambda(this@Proxyer, params).run()
    }


    @Throws(InterruptedException::class)
    fun levelChange(params: Params?) = runBlocking {
        LevelChangeLambda(this@Proxyer, params).run()
    }


    @Throws(InterruptedException::class)
    fun createRole(params: Params?) = runBlocking {
        with(CreateRoleCoroutine(this@Proxyer, params)) { invoke() }
    }


    @Throws(InterruptedException::class)
    fun login(params: Params?) = runBlocking {
        LoginLambda(this@Proxyer, params).run()
    }


    @Throws(InterruptedException::class)
    fun logout() = runBlocking {
        ProxyerLogoutTask(this@Proxyer).run()
    }


    fun zhifu(info: ZhifuInfo) = runBlocking {
        zhifu(this@Proxyer, info)
    }


    @Throws(InterruptedException::class)
    fun exitGame() = runBlocking {
        collectExitGameComponents()
    }

    //</editor-fold>

    //<editor-fold desc="------!!!!! Event Report !!!!!------">

    fun loginRequestParams(params: HashMap<String, String>) = runBlocking {
        LoginRequestParams(this@Proxyer, params).invoke()
    }

    fun zhifuRequestParams(params: HashMap<String, String>) = runBlocking {
        zhifuRequestParams(this@Proxyer, params)
    }

    fun initSuccessParams(objJson: JSONObject) = runBlocking {
        collectInitSuccessParams(objJson)
    }

    fun loginSuccessParams(objJson: JSONObject) = runBlocking {
        loginSuccessParams(this@Proxyer, objJson)
    }

    //</editor-fold>

    @Throws(InterruptedException::class)
    fun getUpdateDownloadUrl(listener: CheckVersionListener) = runBlocking {
        GetUpdateDownloadUrlBlock(this@Proxyer, listener).run()
    }

    /**
     * This is the only event entry point not wrapped in runBlocking. When fileTool() returns null,
     * the info is dropped without any error.
     */
    fun saveGameInfo(info: String) {
        ToolHelper.fileTool()?.saveGameInfo(info)
    }

    //<editor-fold desc=" Utils ">

    @get:SuppressLint("StaticFieldLeak")
    var context: Context
        get() = ProxyPool.instance.context
        set(value) {
            // The setter writes through to ProxyPool, so every reader of
            // ProxyPool.instance.context sees the value set here.
            ProxyPool.instance.context = value
        }


    /**
     * Returns null whenever the stored context is an Application or any other non-Activity
     * context.
     */
    fun getActivity(): Activity? = context as? Activity


    /**
     * The channel component's value is preferred. The context is used only when
     * Util.channelComponent is null or yields null; getTheme and getSystemService follow the same
     * rule.
     */
    fun getResources(): Resources = Util.channelComponent?.getResources() ?: context.resources


    fun getTheme(): Resources.Theme = Util.channelComponent?.getTheme() ?: context.theme


    fun getSystemService(name: String): Any? =
        Util.channelComponent?.getSystemService(name) ?: context.getSystemService(name)


    /**
     * With no channel component, or one whose adCode is null, this yields "".
     */
    val adCode: String get() = Util.channelComponent?.adCode ?: ""

    /**
     * The adCode property already produces a JVM getter named getAdCode. Renaming this function to
     * adCodeOf avoids a clashing signature; imeiOf does the same for imei.
     */
    @JvmName("adCodeOf")
    fun getAdCode(): String = adCode


    /**
     * 获取 imei
     */
    @JvmName("imeiOf")
    fun getImei(): String = imei

    /**
     * The lookup runs in three steps: a CollectionProtocol component registered under that
     * interface's canonical name, then the channel component, then "". The as? cast gives null
     * when nothing is registered or the entry is not a CollectionProtocol, and in that case the
     * channel's imei is used.
     */
    val imei: String get() {
        val collectionProtocol =
            ComponentPool.instance.getComponent(CollectionProtocol::class.java.canonicalName ?: "") as? CollectionProtocol

        return collectionProtocol?.getImei() ?: Util.channelComponent?.imei ?: ""
    }


    /**
     * 获取额外参数
     */
    fun getExt(info: ZhifuInfo): String = Util.channelComponent?.ext(info) ?: ""


    /**
     * 获取 omCode
     * 默认是空字符串
     */
    val omCode: String get() = Util.channelComponent?.omCode() ?: ""


    /**
     * sdk 是否初始化完成
     */
    val isInit: Boolean get() = Util.channelComponent?.isInit ?: false


    /**
     * sdk 是否登录完成
     */
    fun isLogin(): Boolean = Util.channelComponent?.isLogin ?: false

    //</editor-fold>


    //<editor-fold desc=" 方法封装 ">


    fun putField(key: String, obj: Any) = ProxyPool.instance.putField(key, obj)


    /**
     * The explicit T? type argument selects the two-argument overload, with null as the default
     * value, so a missing key comes back as null.
     */
    fun <T> getField(key: String): T? = getField<T?>(key, null)


    /**
     * The key and default are handed to ProxyPool unchanged, and whatever it returns is cast to T.
     */
    fun <T> getField(key: String, defaultValue: T): T = ProxyPool.instance.getField(key, defaultValue) as T


    /**
     * ServiceLoader's result is turned into text with toString, so every overload returns a
     * String. This overload sends null as the payload.
     */
    fun eventHandler(
        eventName: String
    ): String = ServiceLoader.eventHandler(eventName, null).toString()


    fun eventHandler(
        eventName: String,
        content: String
    ): String = ServiceLoader.eventHandler(eventName, content).toString()


    /**
     * This overload differs from the other two only in payload: it passes a Params object where
     * they pass null or a raw content string.
     */
    fun eventHandler(
        eventName: String,
        params: Params
    ): String = ServiceLoader.eventHandler(eventName, params).toString()

    //</editor-fold>
}
