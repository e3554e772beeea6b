/*
 * Runs every module's component initializer and then its injection step in one fixed sequence, and
 * provides a guarded entry for dispatching named component events. init makes 73 component calls
 * and then 35 autowired calls, one at a time under a lock. eventHandler forwards an event name and
 * payload to ComponentEventHelper and turns any Exception into a toast, an error report and a
 * String fallback. No instance can be created, so both entry points are reached through the
 * companion, which Java sees as static methods. eventHandler takes no lock, so it can run while
 * init is partway through.
 */
package com.dratetor.router.service

import com.dratetor.router.core.Util
import com.dratetor.router.extra.gen.component.initYcComponent
import com.dratetor.router.extra.gen.component.initMultiBundleComponent
import com.dratetor.router.extra.gen.component.initFacebookComponent
import com.dratetor.router.extra.gen.component.initRnChannelHwyMysComponent
import com.dratetor.router.extra.gen.component.initRnFacebookComponent
import com.dratetor.router.extra.gen.component.initRnAppflyerComponent
import com.dratetor.router.extra.gen.component.initRnGoogleComponent
import com.dratetor.router.extra.gen.component.initRnSdkRuleComponent
import com.dratetor.router.extra.gen.component.initRnAccountCenterComponent
import com.dratetor.router.extra.gen.component.initRnSdkInitComponent
import com.dratetor.router.extra.gen.component.initRnSdkComponent
import com.dratetor.router.extra.gen.component.initRnShareComponent
import com.dratetor.router.extra.gen.component.initRnTwitterComponent
import com.dratetor.router.extra.gen.component.initRnWechatComponent
import com.dratetor.router.extra.gen.component.initTwitterComponent
import com.dratetor.router.extra.gen.component.initRnFcmComponent
import com.dratetor.router.extra.gen.component.initRnForceUpdateComponent
import com.dratetor.router.extra.gen.component.initRnGeneralComponent
import com.dratetor.router.extra.gen.component.initRnVoiceComponent
import com.dratetor.router.extra.gen.component.initRnGooglepayComponent
import com.dratetor.router.extra.gen.component.initApcgComponent
import com.dratetor.router.extra.gen.component.initCocos2dComponent
import com.dratetor.router.extra.gen.component.initEventManageComponent
import com.dratetor.router.extra.gen.component.initGetInformationComponent
import com.dratetor.router.extra.gen.component.initSetInformationComponent
import com.dratetor.router.extra.gen.component.initUniversalComponent
import com.dratetor.router.extra.gen.component.initAppToolComponent
import com.dratetor.router.extra.gen.component.initAppsFlyerComponent
import com.dratetor.router.extra.gen.component.initBatteryComponent
import com.dratetor.router.extra.gen.component.initBiscuitComponent
import com.dratetor.router.extra.gen.component.initChannelToolComponent
import com.dratetor.router.extra.gen.component.initCheckToolComponent
import com.dratetor.router.extra.gen.component.initCodePushComponent
import com.dratetor.router.extra.gen.component.initDataStationComponent
import com.dratetor.router.extra.gen.component.initDiskToolComponent
import com.dratetor.router.extra.gen.component.initDownloadToolComponent
import com.dratetor.router.extra.gen.component.initFacebookShareComponent
import com.dratetor.router.extra.gen.component.initFcmComponent
import com.dratetor.router.extra.gen.component.initFileToolComponent
import com.dratetor.router.extra.gen.component.initForceUpdateComponent
import com.dratetor.router.extra.gen.component.initFoundationComponent
import com.dratetor.router.extra.gen.component.initGameProxyToolComponent
import com.dratetor.router.extra.gen.component.initGeneralComponent
import com.dratetor.router.extra.gen.component.initHWYCollectComponent
import com.dratetor.router.extra.gen.component.initHWYFirebaseCoreComponent
import com.dratetor.router.extra.gen.component.initHWYGooglePayComponent
import com.dratetor.router.extra.gen.component.initImageComponent
import com.dratetor.router.extra.gen.component.initIoToolComponent
import com.dratetor.router.extra.gen.component.initMediaToolComponent
import com.dratetor.router.extra.gen.component.initMysGooglePlayComponent
import com.dratetor.router.extra.gen.component.initNetworkComponent
import com.dratetor.router.extra.gen.component.initObbDownloaderComponent
import com.dratetor.router.extra.gen.component.initPermissionComponent
import com.dratetor.router.extra.gen.component.initProjectToolComponent
import com.dratetor.router.extra.gen.component.initReflectToolComponent
import com.dratetor.router.extra.gen.component.initRnComponent
import com.dratetor.router.extra.gen.component.initRnGetInformationComponent
import com.dratetor.router.extra.gen.component.initRnRoundTableComponent
import com.dratetor.router.extra.gen.component.initRnYcComponent
import com.dratetor.router.extra.gen.component.initScreenShotObserverComponent
import com.dratetor.router.extra.gen.component.initScreenToolComponent
import com.dratetor.router.extra.gen.component.initShareRouterComponent
import com.dratetor.router.extra.gen.component.initShareWeChatComponent
import com.dratetor.router.extra.gen.component.initSmartServiceComponent
import com.dratetor.router.extra.gen.component.initSpToolComponent
import com.dratetor.router.extra.gen.component.initSplashComponent
import com.dratetor.router.extra.gen.component.initStringToolComponent
import com.dratetor.router.extra.gen.component.initTimeToolComponent
import com.dratetor.router.extra.gen.component.initTwitterShareComponent
import com.dratetor.router.extra.gen.component.initWhatsAppShareComponent
import com.dratetor.router.extra.gen.component.initLineShareComponent
import com.dratetor.router.extra.gen.component.initVoiceComponent
import com.dratetor.router.extra.gen.component.initXmlToJsonComponent
import com.dratetor.router.extra.gen.component.initAutowiredRnSdkComponent
import com.dratetor.router.extra.gen.component.initAutowiredGetInformationComponent
import com.dratetor.router.extra.gen.component.initAutowiredUniversalComponent
import com.dratetor.router.extra.gen.component.initAutowiredAppToolComponent
import com.dratetor.router.extra.gen.component.initAutowiredCodePushComponent
import com.dratetor.router.extra.gen.component.initAutowiredFileToolComponent
import com.dratetor.router.extra.gen.component.initAutowiredFoundationComponent
import com.dratetor.router.extra.gen.component.initAutowiredGameProxyToolComponent
import com.dratetor.router.extra.gen.component.initAutowiredHWYCollectComponent
import com.dratetor.router.extra.gen.component.initAutowiredMysGooglePlayComponent
import com.dratetor.router.extra.gen.component.initAutowiredProjectToolComponent
import com.dratetor.router.extra.gen.component.initAutowiredRnComponent
import com.dratetor.router.extra.gen.component.initAutowiredRnGetInformationComponent
import com.dratetor.router.extra.gen.component.initAutowiredScreenShotObserverComponent
import com.dratetor.router.extra.gen.component.initAutowiredShareRouterComponent
import com.dratetor.router.extra.gen.component.initAutowiredVoiceComponent
import com.dratetor.router.extra.gen.component.initAutowiredYCBasic
import com.dratetor.router.extra.gen.component.initAutowiredLoginObservable
import com.dratetor.router.extra.gen.component.initAutowiredZhifuObservable
import com.dratetor.router.extra.gen.component.initAutowiredLoginObserver
import com.dratetor.router.extra.gen.component.initAutowiredAppflyerModule
import com.dratetor.router.extra.gen.component.initAutowiredGoogleCallModule
import com.dratetor.router.extra.gen.component.initAutowiredRnTwitterModule
import com.dratetor.router.extra.gen.component.initAutowiredRnFacebookModule
import com.dratetor.router.extra.gen.component.initAutowiredFaceBookUtil
import com.dratetor.router.extra.gen.component.initAutowiredBatteryModule
import com.dratetor.router.extra.gen.component.initAutowiredForceUpdateModule
import com.dratetor.router.extra.gen.component.initAutowiredInstallGlobalConsumer
import com.dratetor.router.extra.gen.component.initAutowiredRnYcModule
import com.dratetor.router.extra.gen.component.initAutowiredReactFoundationActivity
import com.dratetor.router.extra.gen.component.initAutowiredDeviceInfoModule
import com.dratetor.router.extra.gen.component.initAutowiredEventModule
import com.dratetor.router.extra.gen.component.initAutowiredFoundationModule
import com.dratetor.router.extra.gen.component.initAutowiredProjectInfoModule
import com.dratetor.router.extra.gen.component.initAutowiredCodePushModule
import com.dratetor.router.helper.ComponentEventHelper

/**
 * 组件及自动注入的加载管理器，并负责分发组件事件
 */
class ServiceLoader private constructor() {
    /**
     * Holds both entry points; the private constructor means no ServiceLoader instance ever
     * exists, so every call goes through this companion object.
     */
    companion object {

        /**
         * Forwards eventName and params unchanged and returns whatever ComponentEventHelper
         * returns, including null, since the result type is Any?. Only Exception subclasses are
         * caught, so an Error such as OutOfMemoryError still reaches the caller. On failure the
         * caller gets a String fallback, so code that casts the result to another type must be
         * ready for a String.
         */
        @JvmStatic
        fun eventHandler(eventName: String, params: Any?): Any? =
            try {
                // This call is the value of the try expression, so a normal return from the helper
                // becomes this method's result with no wrapping.
                ComponentEventHelper.eventHandler(eventName, params)
            } catch (e: Exception) {
                // Runs before the report. If the toast call itself throws, that exception leaves
                // eventHandler uncaught and the report below is never sent.
                Util.toastError()
                // Receives the caught exception itself. Once it returns, the catch block yields
                // the fallback value on the next line.
                Util.sendErrorMessageWithNkt(e)
                ""
            }

        @JvmStatic
        @Synchronized
        fun init() {
            // The first 73 calls, through initXmlToJsonComponent, are the component initializers.
            // They run strictly in the written order, each starting only after the previous one
            // returns. For example, if initFoundationComponent threw, the 32 calls after it in
            // this block and all 35 autowired calls would be skipped.
            initYcComponent()
            initMultiBundleComponent()
            // Plain and Rn-prefixed names are separate functions, each called once here. Examples
            // are initForceUpdateComponent and initRnForceUpdateComponent, initGeneralComponent
            // and initRnGeneralComponent, initVoiceComponent and initRnVoiceComponent, and
            // initYcComponent and initRnYcComponent. Removing or moving one of a pair leaves the
            // other in place.
            initFacebookComponent()
            // This call through initRnGooglepayComponent forms 17 consecutive Rn-prefixed calls.
            // initRnComponent, initRnGetInformationComponent, initRnRoundTableComponent and
            // initRnYcComponent run later among the rest, so the Rn-prefixed calls do not all run
            // together.
            initRnChannelHwyMysComponent()
            initRnFacebookComponent()
            initRnAppflyerComponent()
            initRnGoogleComponent()
            initRnSdkRuleComponent()
            initRnAccountCenterComponent()
            initRnSdkInitComponent()
            // Its autowired partner, initAutowiredRnSdkComponent, is the first call of the
            // autowired block, 63 calls later.
            initRnSdkComponent()
            initRnShareComponent()
            initRnTwitterComponent()
            initRnWechatComponent()
            initTwitterComponent()
            initRnFcmComponent()
            initRnForceUpdateComponent()
            initRnGeneralComponent()
            initRnVoiceComponent()
            initRnGooglepayComponent()
            initApcgComponent()
            initCocos2dComponent()
            initEventManageComponent()
            initGetInformationComponent()
            initSetInformationComponent()
            initUniversalComponent()
            initAppToolComponent()
            initAppsFlyerComponent()
            initBatteryComponent()
            initBiscuitComponent()
            initChannelToolComponent()
            initCheckToolComponent()
            initCodePushComponent()
            initDataStationComponent()
            initDiskToolComponent()
            initDownloadToolComponent()
            initFacebookShareComponent()
            initFcmComponent()
            initFileToolComponent()
            initForceUpdateComponent()
            initFoundationComponent()
            initGameProxyToolComponent()
            initGeneralComponent()
            initHWYCollectComponent()
            initHWYFirebaseCoreComponent()
            initHWYGooglePayComponent()
            initImageComponent()
            initIoToolComponent()
            initMediaToolComponent()
            initMysGooglePlayComponent()
            initNetworkComponent()
            initObbDownloaderComponent()
            initPermissionComponent()
            initProjectToolComponent()
            initReflectToolComponent()
            initRnComponent()
            initRnGetInformationComponent()
            initRnRoundTableComponent()
            initRnYcComponent()
            initScreenShotObserverComponent()
            initScreenToolComponent()
            initShareRouterComponent()
            initShareWeChatComponent()
            initSmartServiceComponent()
            initSpToolComponent()
            initSplashComponent()
            initStringToolComponent()
            initTimeToolComponent()
            initTwitterShareComponent()
            initWhatsAppShareComponent()
            initLineShareComponent()
            initVoiceComponent()
            // Closes the component block. A new component initializer placed after this line but
            // before the autowired calls keeps every component call ahead of every autowired call.
            initXmlToJsonComponent()
            // The 35 initAutowired calls start here, all after every component call above. The
            // first 16, through initAutowiredVoiceComponent, each pair with a same-named component
            // call earlier in this method. For example, initAutowiredFileToolComponent runs 40
            // calls after initFileToolComponent.
            initAutowiredRnSdkComponent()
            initAutowiredGetInformationComponent()
            initAutowiredUniversalComponent()
            initAutowiredAppToolComponent()
            initAutowiredCodePushComponent()
            initAutowiredFileToolComponent()
            initAutowiredFoundationComponent()
            initAutowiredGameProxyToolComponent()
            initAutowiredHWYCollectComponent()
            initAutowiredMysGooglePlayComponent()
            initAutowiredProjectToolComponent()
            initAutowiredRnComponent()
            initAutowiredRnGetInformationComponent()
            initAutowiredScreenShotObserverComponent()
            initAutowiredShareRouterComponent()
            initAutowiredVoiceComponent()
            // The remaining 19 autowired calls, from here to the end, have no same-named component
            // call in this method. Their names end in Basic, Observable, Observer, Module, Util,
            // Consumer or Activity rather than Component.
            initAutowiredYCBasic()
            // initAutowiredLoginObservable and initAutowiredZhifuObservable both finish before
            // initAutowiredLoginObserver starts, two lines below.
            initAutowiredLoginObservable()
            initAutowiredZhifuObservable()
            initAutowiredLoginObserver()
            initAutowiredAppflyerModule()
            initAutowiredGoogleCallModule()
            initAutowiredRnTwitterModule()
            initAutowiredRnFacebookModule()
            initAutowiredFaceBookUtil()
            initAutowiredBatteryModule()
            initAutowiredForceUpdateModule()
            initAutowiredInstallGlobalConsumer()
            initAutowiredRnYcModule()
            initAutowiredReactFoundationActivity()
            initAutowiredDeviceInfoModule()
            initAutowiredEventModule()
            initAutowiredFoundationModule()
            initAutowiredProjectInfoModule()
            // This is the last call. Once it returns, init has completed all 108 calls and
            // releases the lock, so an init call waiting on another thread then starts its own
            // full pass.
            initAutowiredCodePushModule()
        }
    }
}
