/*
 * Registers a React module for Firebase. launchConfigure and logEventWithName only write log
 * lines. fireBaseRemoteConfig sets up Remote Config with default settings and XML defaults, then
 * starts a fetch.
 */
package com.ft.plugin

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.ft.plugin.firebase.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.dratetor.router.internal.Debugger

class TSRNFirebaseBridge(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "TSRNFirebaseBridge"
    }
    val TAG = "Firebase"

    @ReactMethod
    fun launchConfigure() {
        Debugger.info("wqb kt native firebase  launchConfigure ",TAG)
    }

    @ReactMethod
    fun logEventWithName(eventName: String, readableMap: ReadableMap) {
        Debugger.info("wqb kt native firebase logEventWithName ",TAG)
    }

    /**
     * remote config 拉取线上的配置项，分拉默认的还是远程
     */
    fun fireBaseRemoteConfig() {
        // The method has no @ReactMethod annotation, so JavaScript cannot call it.
        Debugger.info("fireBaseRemoteConfig")
        try {
            // No options are set on the builder, so Remote Config gets the builder's default
            // settings.
            val builder = FirebaseRemoteConfigSettings.Builder()
            val configSettings = builder.build()
            val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            // Both setters return tasks that are not awaited, so fetch starts without waiting for
            // them. Only exceptions thrown synchronously reach the catch.
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings)
            mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

            //拉取远程数据
            fetch(mFirebaseRemoteConfig)
        } catch (e: Exception){
            e.printStackTrace()
        }
    }

    private fun fetch(remoteConfig:FirebaseRemoteConfig){
        remoteConfig.fetchAndActivate().addOnCompleteListener { task ->

        }
    }
}
