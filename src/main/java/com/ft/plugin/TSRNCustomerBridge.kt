/*
 * Native module that lets JavaScript open the intelligent customer service screen and wait on a
 * promise until it reports back.
 */
package com.ft.plugin

import android.app.Activity
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.jalvivel.framework.ImagePicker
import com.dratetor.router.pool.ProxyPool
import org.zaltador.ftintelligentservicelibrary.FTIntelligentService

/**
 * RN调用原生功能（监听也是调用）
 */
internal class TSRNCustomerBridge
//继承ReactContextBaseJavaModule
//the first constructor argument must be the ReactApplicationContext
    (reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "TSRNCustomerBridge"
    }

    @ReactMethod
    fun openIntelligentServiceWithUrl(ssurl: String, themeColor: String, canBackKey: String,
                                      promise: Promise) {
        ImagePicker.setLanguage(ProxyPool.getInstance().getCurrentLanguageName())
        // The picker language is synced before opening. The current activity is used when present;
        // otherwise the ProxyPool context is used, which must be an Activity for the cast to
        // succeed.
        var activity = this.currentActivity
        if (activity == null) {
            activity =  ProxyPool.getInstance().context as Activity
        }
        // The fourth argument is true only for the exact string "1". The promise resolves with
        // null when the service invokes its callback.
        FTIntelligentService.openIntelligentService(activity, ssurl, themeColor
            , "1" == canBackKey) { promise.resolve(null) }
    }


}
