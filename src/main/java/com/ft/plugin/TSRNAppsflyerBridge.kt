/*
 * Exposes the AppsFlyer SDK to JavaScript as a React Native native module. Each @ReactMethod
 * forwards to the shared AppsFlyerLib singleton, and results are only logged through Debugger,
 * except the UID getter, which resolves a promise. The devKey field is written by
 * setAppIdAnddevKey when it calls init and read by trackAppLaunch when it calls start. JavaScript
 * therefore has to call setAppIdAnddevKey with a non-empty key first, or the launch is started
 * with an empty key.
 */
package com.ft.plugin

import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.dratetor.router.internal.Debugger

class TSRNAppsflyerBridge(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    /**
     * JavaScript finds this module in NativeModules under this name, so renaming it breaks every
     * caller.
     */
    override fun getName(): String {
        return "TSRNAppsflyerBridge"
    }

    /**
     * React reads constants when it sets up the module, so appsFlyerUID here is a snapshot taken
     * at that moment. A missing UID is stored as an empty string rather than leaving the key out.
     */
    override fun getConstants(): Map<String, Any> {
        val constants: MutableMap<String, Any> = LinkedHashMap()
        val appsFlyerUID = AppsFlyerLib.getInstance().getAppsFlyerUID(reactApplicationContext) ?: ""
        constants["appsFlyerUID"] = appsFlyerUID
        return constants
    }

    @ReactMethod
    fun getAppsFlyerUID(promise: Promise) {
        // SDK exceptions are caught and the promise still resolves with an empty string, so
        // JavaScript never sees a rejection and must treat "" as no UID.
        try {
            val appsFlyerUID = AppsFlyerLib.getInstance()?.getAppsFlyerUID(reactApplicationContext) ?: ""
            promise.resolve(appsFlyerUID)
        }catch (exception: Exception) {
            exception.printStackTrace()
            promise.resolve("")
        }
    }

    @ReactMethod
    fun setPreStatus(status: Boolean) {
        Debugger.info("native appsflyer setPreStatus $status")
        // This only toggles SDK debug logging. afterInit in the component sets the same flag, so
        // the later call decides it.
        AppsFlyerLib.getInstance().setDebugLog(status)
    }

    @ReactMethod
    fun setAppIdAnddevKey(appid: String, devKey: String) {
        // An empty key skips init and keeps any key stored earlier.
        if (devKey == "") {
            Debugger.info("appsflyer devKey is null")
        } else {
            this.devKey = devKey
            // The conversion listener only logs attribution and conversion callbacks, and none of
            // that data reaches JavaScript.
            AppsFlyerLib.getInstance().init(devKey, object : AppsFlyerConversionListener {
                override fun onAppOpenAttribution(map: Map<String, String>?) {
                    Debugger.info("onAppOpenAttribution's map: $map", TAG)
                }

                override fun onConversionDataSuccess(map: Map<String, Any>?) {
                    Debugger.info("onConversionDataSuccess's map: $map", TAG)
                }

                override fun onConversionDataFail(eString: String?) {
                    Debugger.info("onConversionDataFail : $eString", TAG)
                }

                override fun onAttributionFailure(eString: String?) {
                    Debugger.info("onAttributionFailure : $eString", TAG)
                }
            }, reactApplicationContext)
        }
    }

    @ReactMethod
    fun registerUninstall(deviceToken: String) {
        AppsFlyerLib.getInstance().updateServerUninstallToken(reactApplicationContext, deviceToken)
    }

    @ReactMethod
    fun trackAppLaunch() {
        Debugger.info("appsflyer trackAppLaunch, $devKey", TAG)
        // Passes whatever devKey holds at this moment. Success or failure is only logged.
        AppsFlyerLib.getInstance().start(reactApplicationContext, devKey, object : AppsFlyerRequestListener {
            override fun onSuccess() {
                Debugger.info("AppsFlyer Launch sent successfully", TAG)
            }

            override fun onError(errcode: Int, Errormesg: String) {
                Debugger.info("AppsFlyer Launch sent failed,error code:$errcode,errormsg:$Errormesg", TAG)
            }
        })
    }

    @ReactMethod
    fun AppsFlyertrackEvents(eventName: String, readableMap: ReadableMap) {
        // toHashMap turns the JS object into plain Java values. For example, {price: 9.99} arrives
        // with a Double 9.99, because JS numbers cross the bridge as doubles.
        val params: HashMap<String, Any> = readableMap.toHashMap()
        Debugger.info("appsflyer logEvent,eventName:$eventName, params:$params", TAG)

        AppsFlyerLib.getInstance()
            .logEvent(reactApplicationContext, eventName, params, object : AppsFlyerRequestListener {
                override fun onSuccess() {
                    Debugger.info("appsflyer event sent successfully,eventName:$eventName", TAG)
                }

                override fun onError(errcode: Int, Errormesg: String) {
                    Debugger.info("appsflyer event sent failed,error code:$errcode,errormsg:$Errormesg,eventName:$eventName", TAG)
                }
            })
    }

    /**
     * Empty until setAppIdAnddevKey receives a non-empty key.
     */
    private var devKey: String = ""
    val TAG = "Appsflyer"
}
