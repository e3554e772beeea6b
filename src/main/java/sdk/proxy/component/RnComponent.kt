/*
 * Hosts a React Native runtime next to a game and decides whether the game's events go to it or
 * stay with the native components. attachBaseContext installs a component filter and initialises
 * the react_native group. initApplication builds the ReactNativeHost and reads the saved mode
 * flags. The first onCreate starts the runtime, either a dev module or every bundle component's JS
 * once the context is ready. controllEvent and controllSetValue emit to JS only after useRGX has
 * switched RN mode on; before that a few events are buffered in forwardEvents. replaceBundles
 * swaps in a new host and keeps the old channel view and host until releaseOldReactRootView frees
 * them.
 */
package sdk.proxy.component

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.network.NetworkingModule
import com.facebook.react.shell.MainReactPackage
import com.facebook.soloader.SoLoader
import com.jalvivel.foundation.bean.AppInfoData
import sdk.proxy.core.SpUtil
import com.dratetor.multibundle.protocol.MultiBundleProtocol
import com.dratetor.reactnative.RnHelper.Companion.emitEvent
import com.dratetor.router.component.BaseComponent
import com.dratetor.router.component.ChannelServiceComponent
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.helper.ComponentEventHelper
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.Common
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.EventMethodPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.NktProtocol
import com.dratetor.router.protocol.function.ObbProtocol
import com.dratetor.router.protocol.function.PermissionProtocol
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.protocol.function.react.ReactCodePushProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.dratetor.router.protocol.lifecycle.ChannelComponentLifecycleProtocol
import com.dratetor.router.utils.Params
import com.obbedex.ft_sdk_tw.com.qihoo.replugin.utils.WebViewResourceHelper
import sdk.proxy.component.react.ProxyReactPackageManager
import java.util.concurrent.TimeUnit

class RnComponent : ExtendServiceComponent(), ReactHelperProtocol, ChannelComponentLifecycleProtocol.Extra {

    companion object {
        val TAG: String = RnComponent::class.java.simpleName
        /**
         * App ids for which onDestroy leaves the React host alive and its root views mounted.
         */
        val GAMES_2D_APPID = listOf("18", "32", "26")
        const val MSG_WHAT_INIT_AGAIN = 0
        /**
         * Prepended to keys in controllGetValueBykey, e.g. key "lang" is looked up as
         * "proxy_gl_lang".
         */
        const val PARAMS_PREFIX = "proxy_gl_"
        /**
         * Walks the handlers registered for eventName and runs the first one whose component
         * exists, is not ignoreComponent and is not a PermissionProtocol. The first non-null
         * result is returned at once, so later handlers are skipped. With no handler set, or only
         * null results, it returns "".
         */
        fun doOtherComponentMethod(eventName: String, params: Any, ignoreComponent: BaseComponent<*>): Any {
            val set = EventMethodPool.getInstance().getEvents(eventName)
            if (set != null) {
                for (componentEvent in set) {
                    val component = ComponentHelper.getComponentByTitle(componentEvent.title)
                    if (component != null && component !== ignoreComponent && component !is PermissionProtocol) {
                        val result = ComponentEventHelper.runEvent(componentEvent, params)
                        if (result != null) {
                            return result
                        }
                    }
                }
            }
            return ""
        }
    }

    private var mIsUseDeveloperSupport = false
    private var mReactNativeHost: ReactNativeHost? = null
    private lateinit var multiBundleProtocol: MultiBundleProtocol

    private lateinit var codePushProtocol: ReactCodePushProtocol
    private lateinit var obbProtocol: ObbProtocol
    private val ROUND_TABLE_PACKAGE = "com.dratetor.router.component."
    /**
     * Component titles switched by useRGX: enabled while RN mode is off, disabled while it is on.
     */
    private val listComponents = arrayOf(
            "${ROUND_TABLE_PACKAGE}Cocos2dComponent",
            "${ROUND_TABLE_PACKAGE}EventManageComponent",
            "${ROUND_TABLE_PACKAGE}SetInformationComponent",
            "sdk.proxy.component.RnGetInformationComponent")
    private var developMainModule: String? = null
    private val mainReactPackage = MainReactPackage()
    private var useRGX = false
    private var isStartTask = false
    /**
     * One root view per loaded module name, filled by loadJS and unmounted in onDestroy and
     * replaceBundles.
     */
    private val rootViews = mutableMapOf<String, ReactRootView>()

    /**
     * Set once the React context has initialised, or at once in developer mode; until then
     * controllEvent does not emit to JS.
     */
    private var isRNStarted = false
    /**
     * Makes controllEvent report updateRNRunState "true" only on its first call with RN mode on.
     */
    private var isSetRnRunningState = false

    /**
     * The detached channel root view and the previous host survive replaceBundles here until
     * releaseOldReactRootView unmounts and clears them.
     */
    private var preChannelHwyKr: ReactRootView? = null
    private var preReactNativeHost: ReactNativeHost? = null
    /**
     * 是否强制切换至native的标记
     */
    private var isSwitchNativeForException = ""
    /**
     * Runs on the main looper. MSG_WHAT_INIT_AGAIN is posted by initBundles after a bundle
     * replacement and carries the resendEvents JSON array as obj. The saved events are replayed
     * first, then doInitAgain is sent.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_WHAT_INIT_AGAIN -> {
                    val resendEvents = msg.obj.toString()
                    resendEventsBeforeInit(resendEvents)
                    sendInitAgainEvent()
                }
            }
        }
    }
    // 不转发给RN的事件
    private val notSendToRNEvent = listOf(
            "doCheckRequisitePermissions",
            "doCheckPermissions",
            "HasRequisiteSelfPermissions",
            "HasSelfPermissions",
            "event_check_obb",
            "doCheckObb"
    )

    /**
     * Last loaded module whose name starts with "channel"; replaceBundles detaches its view
     * without unmounting it.
     */
    private var channelModuleName = ""

    /**
     * "" lets the game's value decide RN mode in useRGX, "1" forces it on, and any other non-empty
     * value forces it off.
     */
    private var isSDKRNOpen = ""
    /**
     * 存储一些转发事件
     */
    private val forwardEvents = mutableMapOf<String, String>()

    /**
     * Installed as ProxyPool's global filter. It returns the component's status, and while RN mode
     * is on it also rejects any ChannelServiceComponent.
     */
    private suspend fun defaultPredicate(value: BaseComponent<*>): Boolean {
        return if (!useRGX) {
            value.status
        } else {
            //仅在开启了RN的时候，判断是否为ChannelServiceComponent
            !(value is ChannelServiceComponent) && value.status
        }
    }

    /**
     * Every ExtendServiceComponent whose group equals react_native, ignoring case, is initialised
     * here with empty Params before initApplication runs.
     */
    override fun attachBaseContext(context: Context) {
        super.attachBaseContext(context)
        ProxyPool.getInstance().globalFilter = ::defaultPredicate
        RnServiceComponentPool.getInstance().scan()
        ComponentPool.getInstance().serviceComponents.forEach { component ->
            if (component is ExtendServiceComponent && component.group.equals("react_native", true)) {
                component.init(Params())
            }
        }
    }

    override fun initApplication(params: Params) {
        super.initApplication(params)
        var cParam = ComponentPool.getInstance().channelComponent?.getParam(Common.COMPONENT_PARAMS)
        // Falls back to empty Params when the channel component has no Params-typed value.
        cParam = if (cParam is Params) cParam else Params()

        // Native libraries must be loaded before the host can create a React instance.
        SoLoader.init(context, false)
        setReactNativeHost()
        val obbPublicKey = cParam.getString("p7")
        // A non-empty value must contain a backtick. The part after the first backtick is used,
        // e.g. "a`b`c" gives "b".
        if (obbPublicKey.isNotEmpty()) {
            obbProtocol.setPublicKey(obbPublicKey.split("`")[1])
        }
        // 例如是否打开了RN模式的公告得提前从本地读取保存的字段
        // 判断是否被强制切回native使用
        isSDKRNOpen = SpUtil.getStringValue(context, "IS_OPEN_RN_MODE", "")
        Debugger.info("isSDKRNOpen = $isSDKRNOpen", TAG)
        isSwitchNativeForException = ToolHelper.spTool()?.getString("isSwitchNativeForException", "") ?: ""
        Debugger.info("isSwitchNativeForException = $isSwitchNativeForException", TAG)
    }

    override fun onCreate(activity: Activity, params: Params) {
        super.onCreate(activity, params)
        // isStartTask keeps the runtime from starting twice; isCocos2dRunOnCreate may already have
        // set it.
        if (!isStartTask) {
            isStartTask = true
            startTask()
        }

        WebViewResourceHelper.addChromeResourceIfNeeded(activity)
    }

    /**
     * In developer mode the root view starts developMainModule directly and RN counts as started.
     * Otherwise bundles load asynchronously in initBundles.
     */
    private fun startTask() {
        // 调试时直接加载developMainModule
        if (isUseDeveloperSupport) {
            ReactRootView(context).startReactApplication(reactInstanceManager, developMainModule)
            isRNStarted = true
            onResume()
        } else {
            initBundles(false, null)
        }
    }

    override fun onPause() {
        super.onPause()
        Debugger.info("---onPause---$activity", TAG)
        if (activity != null) {
            // Only forwarded while an activity is attached.
            reactInstanceManager.onHostPause(activity as Activity?)
        }
    }

    override fun onResume() {
        super.onResume()
        Debugger.info("---onResume---$activity", TAG)
        if (activity != null) {
            // Also called from startTask and initBundles so the host is resumed once the runtime
            // starts.
            reactInstanceManager.onHostResume(activity)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        Debugger.info("---onDestroy---${activity} ,${projectInfo().appId}", TAG)
        // Example: appId "18" skips both the host destroy and the unmounting; any other id tears
        // down every root view.
        if (!GAMES_2D_APPID.contains(projectInfo().appId)) {
            reactInstanceManager.onHostDestroy(activity)
            rootViews.forEach {
                it.value.unmountReactApplication()
            }
        }
    }


    override fun isUseDeveloperSupport(): Boolean {
        return mIsUseDeveloperSupport
    }

    override fun getReactBundleComponents(): MutableList<ReactBundleProtocol> {
        return RnServiceComponentPool.getInstance().reactBundleComponents
    }

    override fun getChannelReactBundleComponent(): ReactBundleProtocol {
        // Throws if the pool has no channel bundle component.
        return RnServiceComponentPool.getInstance().channelReactBundleComponent!!
    }

    override fun getReactNativeHost(): ReactNativeHost {
        // Created lazily if requested before initApplication.
        if (mReactNativeHost == null) {
            setReactNativeHost()
        }
        return mReactNativeHost!!
    }

    private fun markSetLanguage(eventName: String, eventParams: String) {
        // Only while RN mode is off. The whole raw event JSON is stored as the pending "sendEvent"
        // payload, replacing any earlier one.
        if (!useRGX && (eventName.equals("setLanguage", true) || eventName.equals("event_setLanguage", true))) {
            forwardEvents["sendEvent"] = eventParams
        }
    }

    /**
     * 处理Cocos提前发来的onCreate事件
     */
    private fun isCocos2dRunOnCreate(params: String): Boolean {
        val paramsJsonObject = JSON.parseObject(params) ?: JSONObject()
        if ("onCreate" != paramsJsonObject.getString("eventName")) {
            return false
        }
        val eventData = paramsJsonObject.getString("eventData")
        val eventJson = JSON.parseObject(if (TextUtils.isEmpty(eventData)) "{}" else eventData)
        val isPublishActivity = "PublishActivity" == eventJson.get("activity")
        if (isPublishActivity) {
            isStartTask = true
            val p = Params()
            p.setParams(eventJson)
            doOtherComponentMethod("onCreate", p, this@RnComponent)
        }
        return isPublishActivity
    }

    /**
     * NktProtocol sees every event first. The result is "" when RN mode is off, when RN has not
     * started, or when the event is in notSendToRNEvent. Otherwise the event is emitted as
     * sendEvent and "1" is returned.
     */
    fun controllEvent(params: String): String {
        Debugger.info("controllEvent", TAG)
        val paramsJsonObject = JSON.parseObject(params)
        val eventName = paramsJsonObject?.getString("eventName") ?: ""
        markSetLanguage(eventName, params)
        (ComponentPool.getInstance().getComponent(NktProtocol::class.java.canonicalName ?: "") as? NktProtocol)
                ?.sendGameEventInfo(params)

        if (!useRGX) {
            return ""
        }
        if (!isSetRnRunningState) {
            ComponentEventHelper.eventHandler("updateRNRunState", "true")
            isSetRnRunningState = true
        }
        Debugger.info(params, TAG)
        Debugger.info("isRNStarted = $isRNStarted", TAG)

        if (isRNStarted) {
            if (reactInstanceManager != null) {
                Debugger.info("eventName = $eventName", TAG)
                // 对于某些事件提前返回（防止在RN没有接管的时候在发送至RN）
                if (notSendToRNEvent.contains(eventName)) {
                    return ""
                }
                emitEvent(reactInstanceManager, "sendEvent", params)
            } else {
                Debugger.info("reactInstanceManager is null, can't send event to react native", TAG)
            }
            return "1"
        }

        // Before RN has started, a PublishActivity onCreate from the game starts the runtime here
        // instead of in onCreate.
        if (isCocos2dRunOnCreate(params)) {
            startTask()
        }

        return ""
    }

    /**
     * With RN mode on, every value is emitted as setValue. With it off, only key PreStatus is
     * buffered, the latest one winning.
     */
    fun controllSetValue(params: Params) {
        Debugger.info("controllSetValue", TAG)
        if (useRGX) {
            emitEvent(reactInstanceManager, "setValue", params.toString())
        } else {
            if (!useRGX && "PreStatus" == params.getString("key")) {
                forwardEvents["setValue"] = params.toString()
            }
        }
    }

    fun controllGetValueBykey(key: String): String {
        // A null field is returned as "".
        return ProxyPool.getInstance().getField(PARAMS_PREFIX + key, "") ?: ""
    }

    /**
     * 控制RNGame模式
     */
    fun useRGX(value: String) {
        AppInfoData.setIsOpenRNMode(value)
        // 判断是否被强制切回native使用
        useRGX = when {
            "1" == isSwitchNativeForException -> {
                false
            }
            isSDKRNOpen.isEmpty() -> {
                "1" == value
            }
            else -> {
                "1" == isSDKRNOpen
            }
        }
        ComponentEventHelper.eventHandler("updateRNRunState", useRGX.toString())
        for (name in listComponents) {
            Debugger.info(name, TAG)
            changeComponentStatus(name, !useRGX)
        }
        // Buffered events reach JS once, in map order, and are then dropped.
        if (useRGX && forwardEvents.isNotEmpty()) {
            for (entry in forwardEvents) {
                emitEvent(reactInstanceManager, entry.key, entry.value)
            }
            forwardEvents.clear()
        }

    }

    fun useDeveloperSupport(value: String) {
        mIsUseDeveloperSupport = "1" == value
    }

    fun setDevelopMainModule(value: String) {
        developMainModule = value
    }

    /**
     * The channel view is taken out of rootViews before the rest are unmounted, so it stays on
     * screen during the reload. The old host is kept and a new one is built, then bundles reload
     * and the events are replayed. On failure, sendInitSuccessEvent goes through whichever host
     * mReactNativeHost then holds.
     */
    fun replaceBundles(resendEvents: String) {
        try {
            preChannelHwyKr = rootViews.remove(channelModuleName)

            rootViews.forEach {
                it.value.unmountReactApplication()
            }
            rootViews.clear()
            preReactNativeHost = mReactNativeHost
            setReactNativeHost()
            initBundles(true, resendEvents)
        } catch (e: Exception) {
            e.printStackTrace()
            sendInitSuccessEvent()
        }
    }


    /**
     * Calling it again does nothing, because both references are nulled after release.
     */
    fun releaseOldReactRootView() {
        Debugger.info("releaseOldReactRootView", TAG)
        if (preChannelHwyKr != null) {
            Debugger.info("preChannelHwyKr unmountReactApplication", TAG)
            preChannelHwyKr?.unmountReactApplication()
            preChannelHwyKr = null
        }
        if (preReactNativeHost != null) {
            Debugger.info("preReactNativeHost clear", TAG)
            preReactNativeHost?.clear()
            preReactNativeHost = null
        }
    }

    private fun sendInitSuccessEvent() {
        val jsonObject = JSONObject()
        jsonObject["eventName"] = "sendInitSuccessEvent"
        emitEvent(reactInstanceManager, "codePushEvent", jsonObject.toString())
    }

    /**
     * eventData is the stored initParams string parsed as a JSON object.
     */
    private fun sendInitAgainEvent() {
        val jsonObject = JSONObject()
        jsonObject["eventName"] = "doInitAgain"
        val initParams = ToolHelper.spTool()?.getString("initParams")
        jsonObject["eventData"] = JSON.parseObject(initParams)
        emitEvent(reactInstanceManager, "sendEvent", jsonObject.toJSONString())
    }

    /**
     * Expects a JSON array. Elements whose text contains "eventName" are emitted as sendEvent, the
     * others as setValue, e.g. [{"eventName":"a"},{"key":"b"}] sends one of each.
     */
    private fun resendEventsBeforeInit(resendEvents: String) {
        for (element in JSON.parseArray(resendEvents)) {
            val method = element.toString()
            if (method.contains("eventName")) {
                emitEvent(reactInstanceManager, "sendEvent", method)
            } else {
                emitEvent(reactInstanceManager, "setValue", method)
            }
        }
    }

    override fun getReactInstanceManager(): ReactInstanceManager {
        // Goes through getReactNativeHost, so after setReactNativeHost it is the new host's
        // manager.
        return reactNativeHost.reactInstanceManager
    }

    private fun changeComponentStatus(title: String, status: Boolean) {
        ComponentHelper.getComponentByTitle(title)?.status = status
    }


    /**
     * 退出游戏前如果此时打开了RN模式需要发送event给RN清理
     */
    override fun exitGame() {
        // Nothing is sent while RN mode is off.
        if (useRGX) {
            val jsonObject = JSONObject()
            jsonObject["eventName"] = "doExit"
            emitEvent(reactInstanceManager, "sendEvent", jsonObject.toString())
        }
    }

    private fun initBundles(isReleasePreObj: Boolean, resendEvents: String?) {
        // The listener is added before the context is created so that it cannot miss
        // initialisation. It removes itself, so each call loads the bundles once. The resend
        // message is posted only when replacing bundles.
        reactInstanceManager.addReactInstanceEventListener(object : ReactInstanceManager.ReactInstanceEventListener {
            override fun onReactContextInitialized(context: ReactContext) {
                initJSForComponents()
                isRNStarted = true
                reactInstanceManager.removeReactInstanceEventListener(this)
                if (isReleasePreObj) {
                    handler.sendMessage(handler.obtainMessage(MSG_WHAT_INIT_AGAIN, resendEvents))
                }
            }
        })
        reactInstanceManager.createReactContextInBackground()
        onResume()
    }

    private fun initJSForComponents() {
        // Components missing either a bundle name or a module name are skipped.
        val rnBundles = ComponentHelper.getComponentByGroup("react_native")
        for (component in rnBundles) {
            if (component is ReactBundleProtocol) {
                val bundleName = component.bundleName()
                val moduleName = component.moduleName()
                if (bundleName != null && moduleName != null) {
                    loadJS(bundleName, moduleName)
                }
            }
        }
    }

    /**
     * The root view is registered before its script is loaded into the shared host and its module
     * started, so onDestroy and replaceBundles can unmount it.
     */
    private fun loadJS(bundleName: String, moduleName: String) {
        Debugger.info("RnComponent bundleName = $bundleName, moduleName =$moduleName", TAG)
        val rootView = ReactRootView(context)
        rootViews[moduleName] = rootView
        if (moduleName.startsWith("channel")) {
            channelModuleName = moduleName
        }
        multiBundleProtocol.loadScript(reactNativeHost, codePushProtocol.getJsBundleFile(bundleName))
        rootView.startReactApplication(reactInstanceManager, moduleName)
    }


    private fun setReactNativeHost() {
        // Every host instance, including those built by replaceBundles, reads the current
        // developer flag and takes the basic bundle path from codePushProtocol.
        mReactNativeHost = object : ReactNativeHost(getApplication()) {

            override fun getUseDeveloperSupport(): Boolean {
                return mIsUseDeveloperSupport
            }

            override fun getPackages(): MutableList<ReactPackage> {
                return getAllPackages()
            }

            override fun getJSBundleFile(): String {
                return codePushProtocol.getJsBundleFile("basic")
            }

            override fun getJSMainModuleName() = "index"
        }
    }

    private fun getAllPackages(): MutableList<ReactPackage> {
        // Sets the same 7000 ms call, connect, read and write timeouts on the client builder used
        // by React Native networking.
        NetworkingModule.setCustomClientBuilder { builder ->
            builder.callTimeout(7000, TimeUnit.MILLISECONDS)
                    .connectTimeout(7000, TimeUnit.MILLISECONDS)
                    .readTimeout(7000, TimeUnit.MILLISECONDS)
                    .writeTimeout(7000, TimeUnit.MILLISECONDS)
        }
        val packageNames = mutableListOf<ReactPackage>()
        for (component in getReactBundleComponents()) {
            if (component.getReactPackage() != null) {
                packageNames.add(component.getReactPackage() as ReactPackage)
            }
        }
        // Bundle components' own packages come first, followed by the main and proxy packages.
        packageNames.add(mainReactPackage)
        packageNames.add(ProxyReactPackageManager())
        return packageNames
    }

    /**
     * JS's choice that the SDK's own switch decides RN mode at the next useRGX ("1", kept in
     * IS_OPEN_RN_MODE for later starts); false leaves it to the game's value.
     */
    fun setSDKConfig(isSdkConfig: Boolean) {
        // Saved so initApplication restores it on the next start; the current mode changes only at
        // the next useRGX call.
        isSDKRNOpen = if (isSdkConfig) "1" else ""
        SpUtil.setStringValue(context, "IS_OPEN_RN_MODE", isSDKRNOpen)
    }


}
