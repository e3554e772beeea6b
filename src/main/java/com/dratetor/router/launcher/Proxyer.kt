package com.dratetor.router.launcher

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources

import bjm.fastjson.JSONObject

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
     * Process-wide singleton created lazily on first access; every entry point below shares the
     * same consumers and the same ProxyPool state.
     */
    companion object {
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


    fun setComponentBasicEventListener(componentBasicEventListener: ComponentBasicEventListener) {
        ProxyPool.instance.setComponentBasicEventListener(componentBasicEventListener = componentBasicEventListener)
    }


    //<editor-fold desc="------!!!!! ApplicationLifecycle !!!!!------">

    fun attachBaseContext(application: Application) = runBlocking {
        // runBlocking makes each lifecycle call synchronous: the caller's thread stays blocked
        // until every component has handled the event, so a slow component stalls the host
        // Activity or Application callback.
        AttachBaseContextBlock(this@Proxyer, application).invoke(this)
    }


    /**
     * Runs after attachBaseContext, so components can rely on the context stored during that
     * earlier step.
     */
    fun applicationOnCreate() = runBlocking {
        ApplicationOnCreateBlock(this@Proxyer).invoke(this)
    }


    fun applicationOnConfigurationChanged(newConfig: Configuration) = runBlocking {
        ApplicationOnConfigurationChangedBlock(this@Proxyer, newConfig).invoke(this)
    }


    fun onLowMemory() = runBlocking {
        LowMemoryBlock(this@Proxyer).invoke(this)
    }


    fun onTerminate() = runBlocking {
        TerminateBlock(this@Proxyer).invoke(this)
    }


    fun onTrimMemory(level: Int) = runBlocking {
        TrimMemoryBlock(this@Proxyer, level).invoke(this)
    }

    //</editor-fold>


    //<editor-fold desc="------!!!!! ActivityLifecycle !!!!!------">

    @Throws(InterruptedException::class)
    fun onCreate(activity: Activity) = runBlocking {
        // Declares InterruptedException because runBlocking throws it if the calling thread is
        // interrupted while waiting for the block to finish.
        CreateBlock(this@Proxyer, activity).invoke(this)
    }


    @Throws(InterruptedException::class)
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) = runBlocking {
        ActivityResultBlock(this@Proxyer, requestCode, resultCode, data).invoke(this)
    }


    @Throws(InterruptedException::class)
    fun onNewIntent(intent: Intent) = runBlocking {
        NewIntentBlock(this@Proxyer, intent).invoke(this)
    }


    @Throws(InterruptedException::class)
    fun onConfigurationChanged(newConfig: Configuration) = runBlocking {
        ConfigurationChangedBlock(this@Proxyer, newConfig).invoke(this)
    }


    @Throws(InterruptedException::class)
    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) = runBlocking {
        RequestPermissionsResultBlock(
            this@Proxyer,
            requestCode,
            permissions,
            grantResults
        ).invoke(this)
    }


    @Throws(InterruptedException::class)
    fun onDestroy() = runBlocking {
        DestroyBlock(this@Proxyer).invoke(this)
    }


    @Throws(InterruptedException::class)
    fun onBackPressed() = runBlocking {
        BackPressedBlock(this@Proxyer).invoke(this)
    }


    @Throws(InterruptedException::class)
    fun onPause() = runBlocking {
        PauseBlock(this@Proxyer).invoke(this)
    }


    @Throws(InterruptedException::class)
    fun onStart() = runBlocking {
        StartBlock(this@Proxyer).invoke(this)
    }


    @Throws(InterruptedException::class)
    fun onStop() = runBlocking {
        StopBlock(this@Proxyer).invoke(this)
    }


    @Throws(InterruptedException::class)
    fun onRestart() = runBlocking {
        RestartBlock(this@Proxyer).invoke(this)
    }


    @Throws(InterruptedException::class)
    fun onResume() = runBlocking {
        ResumeBlock(this@Proxyer).invoke(this)
    }

    //</editor-fold>


    //<editor-fold desc="------!!!!! ComponentLifecycle !!!!!------">

    @Throws(InterruptedException::class)
    fun init(params: Map<String, Any>, serviceComponent: ServiceComponent? = null) = runBlocking {
        // serviceComponent defaults to null; InitBlock receives it as given, together with the
        // params map.
        InitBlock(this@Proxyer, serviceComponent, params).invoke(this)
    }


    @Throws(InterruptedException::class)
    fun sdkLoginFinish(info: ChannelInfo) = runBlocking {
        SdkLoginFinishBlock(this@Proxyer, info).invoke(this)
    }


    @Throws(InterruptedException::class)
    fun enterGame(params: Params?) = runBlocking {
        EnterGameBlock(this@Proxyer, params).invoke(this)
    }


    @Throws(InterruptedException::class)
    fun levelChange(params: Params?) = runBlocking {
        LevelChangeBlock(this@Proxyer, params).invoke(this)
    }


    @Throws(InterruptedException::class)
    fun createRole(params: Params?) = runBlocking {
        CreateRoleBlock(this@Proxyer, params).invoke(this)
    }


    @Throws(InterruptedException::class)
    fun login(params: Params?) = runBlocking {
        LoginBlock(this@Proxyer, params).invoke(this)
    }


    @Throws(InterruptedException::class)
    fun logout() = runBlocking {
        LogoutBlock(this@Proxyer).invoke(this)
    }


    /**
     * Unlike the other component events, this one does not declare InterruptedException, so Java
     * callers are not forced to catch it.
     */
    fun zhifu(info: ZhifuInfo) = runBlocking {
        ZhifuBlock(this@Proxyer, info).invoke(this)
    }


    @Throws(InterruptedException::class)
    fun exitGame() = runBlocking {
        ExitGameBlock(this@Proxyer).invoke(this)
    }

    //</editor-fold>

    //<editor-fold desc="------!!!!! Event Report !!!!!------">

    fun loginRequestParams(params: HashMap<String, String>) = runBlocking {
        // The params map is passed through as-is, so anything the block writes into it is visible
        // to the caller after return.
        LoginRequestParamsBlock(this@Proxyer, params).invoke(this)
    }

    fun zhifuRequestParams(params: HashMap<String, String>) = runBlocking {
        ZhifuRequestParamsBlock(this@Proxyer, params).invoke(this)
    }

    fun initSuccessParams(objJson: JSONObject) = runBlocking {
        InitSuccessParamsBlock(this@Proxyer, objJson).invoke(this)
    }

    fun loginSuccessParams(objJson: JSONObject) = runBlocking {
        LoginSuccessParamsBlock(this@Proxyer, objJson).invoke(this)
    }

    //</editor-fold>

    @Throws(InterruptedException::class)
    fun getUpdateDownloadUrl(listener: CheckVersionListener) = runBlocking {
        UpdateDownloadUrlBlock(this@Proxyer, listener).invoke(this)
    }

    fun saveGameInfo(info: String) {
        // When fileTool() returns null, the info is silently dropped.
        ToolHelper.fileTool()?.saveGameInfo(info)
    }

    //<editor-fold desc=" Utils ">

    @SuppressLint("StaticFieldLeak")
    var context: Context
        get() = ProxyPool.instance.context
        set(value) {
            // Stored in the shared pool, so every reader of context sees the last value set;
            // holding an Activity here keeps it alive.
            ProxyPool.instance.context = value
        }


    /**
     * Null whenever the stored context is not an Activity, for example the Application.
     */
    fun getActivity(): Activity? = context as? Activity


    /**
     * The channel component's resources take priority; the stored context is used only when no
     * channel component is present.
     */
    fun getResources(): Resources = Util.channelComponent?.resources ?: context.resources


    fun getTheme(): Resources.Theme? = Util.channelComponent?.theme ?: context.theme


    fun getSystemService(name: String): Any? =
        Util.channelComponent?.getSystemService(name) ?: context.getSystemService(name)


    /**
     * Falls back to an empty string when there is no channel component or it reports no code.
     */
    fun getAdCode(): String = Util.channelComponent?.adCode ?: ""


    /**
     * 获取 imei
     */
    fun getImei(): String {
        // Looked up by the protocol's canonical name; an empty name is used if that name is null,
        // and a missing or non-matching component yields null.
        val collectionProtocol =
            ComponentPool.instance.getComponent(CollectionProtocol::class.java.canonicalName ?: "") as? CollectionProtocol

        // The collection protocol takes priority, then the channel component, and an empty string
        // when neither supplies a value.
        return collectionProtocol?.imei ?: Util.channelComponent?.imei ?: ""
    }


    /**
     * 获取额外参数
     */
    fun getExt(info: ZhifuInfo): String = Util.channelComponent?.ext(info) ?: ""


    /**
     * 获取 omCode
     * 默认是空字符串
     */
    fun getOmCode(): String = Util.channelComponent?.omCode() ?: ""


    /**
     * sdk 是否初始化完成
     */
    fun isInit(): Boolean = Util.channelComponent?.isInit ?: false


    /**
     * sdk 是否登录完成
     */
    fun isLogin(): Boolean = Util.channelComponent?.isLogin ?: false

    //</editor-fold>


    //<editor-fold desc=" 方法封装 ">


    fun putField(key: String, obj: Any) = ProxyPool.instance.putField(key, obj)


    /**
     * Passes null explicitly as the default, so a missing key returns null.
     */
    fun <T> getField(key: String): T? = getField<T?>(key, null)


    /**
     * Lookup and defaulting are done by the pool; the returned value is treated as T without a
     * check here.
     */
    fun <T> getField(key: String, defaultValue: T): T = ProxyPool.instance.getField(key, defaultValue)


    /**
     * toString() turns a null handler result into the text "null", so callers never receive null.
     */
    fun eventHandler(
        eventName: String
    ): String = ServiceLoader.eventHandler(eventName, null).toString()


    fun eventHandler(
        eventName: String,
        content: String
    ): String = ServiceLoader.eventHandler(eventName, content).toString()


    fun eventHandler(
        eventName: String,
        params: Params
    ): String = ServiceLoader.eventHandler(eventName, params).toString()

    //</editor-fold>
}
