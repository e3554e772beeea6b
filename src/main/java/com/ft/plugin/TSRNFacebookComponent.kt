/*
 * Hooks the Facebook SDK into the app's component lifecycle. initApplication can turn on SDK debug
 * logging, then activates app events and keeps an AppEventsLogger. getReactPackage supplies the
 * React package, and onActivityResult passes activity results on to the login and share helpers.
 */
package com.ft.plugin

import android.content.Context
import android.content.Intent
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.facebook.appevents.AppEventsLogger
import com.dratetor.router.component.OverseasAdServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.utils.Params
import com.dratetor.router.utils.SystemPropUtils

/**
 * 桥接Facebook android sdk
 * 扩展能力
 * 1、Facebook授权登录
 * 2、Facebook 分享
 */
class TSRNFacebookComponent : OverseasAdServiceComponent(), ReactBundleProtocol {

    /**
     * Null until initApplication has run, and getAppEventsLogger returns it as it is.
     */
    private var appEventsLogger: AppEventsLogger? = null

    override fun moduleName(): String {
        return TSRNFacebookComponent::class.java.simpleName
    }

    override fun bundleName(): String? {
        return null
    }

    override fun initApplication(params: Params) {
        // Debug and app-event logging are turned on only when this system property equals the
        // string "1".
        if ("1" == SystemPropUtils.getProp("debug.ft.open.ftad.log")) {
            FacebookSdk.setIsDebugEnabled(true);
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        }
        AppEventsLogger.activateApp(getApplication())
        appEventsLogger = AppEventsLogger.newLogger(getApplication() as Context)
    }

    override fun getReactPackage(): Any = TSRNFacebookPackage()

    fun getAppEventsLogger()= appEventsLogger

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        Debugger.info("onActivityResult, resultcode=" + resultCode, "facebook")
        // Every result goes to FacebookAuth first, then to FacebookShare.
        FacebookAuth.instance.onActivityResult(requestCode, resultCode, data)
        FacebookShare.instance.onActivityResult(requestCode, resultCode, data)
    }
}
