/*
 * Exposes static entry points, marked @JvmStatic for Java callers, that pass calls on to
 * Proxyer.instance or to a shared Dispatcher. Application and activity lifecycle callbacks go
 * through with the same arguments, except that onActivityResult replaces null codes and intents
 * with defaults. Value lookups ask eventHandler directly and retry through a named fallback event
 * when the answer is empty, while writes send both forms on every call. Each new instance of the
 * class is passed to inject when it is constructed.
 */
package com.GF.framework

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources

import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.process.inject
import com.dratetor.router.utils.Params
import com.dratetor.session.Dispatcher

import kotlin.jvm.JvmStatic

open class SDKProxyManager {

    companion object{
        /**
         * A single Dispatcher shared by all callers, created when the companion is first loaded;
         * SendToSDKProxy is its only user here.
         */
        val dispatcher = Dispatcher()

        /**
         * @return 是否初始化SDK
         */
        @JvmStatic
        fun InitSDKProxy():Boolean
        {
            // Performs no setup itself. It returns true only when ToolHelper.projectTool() is
            // non-null and reports the Proxyer class as found, and false otherwise.
            val projectTool = ToolHelper.projectTool()
            if (projectTool != null) {
                if (projectTool.isClassFounded("com.dratetor.router.launcher.Proxyer")) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        @Throws(InterruptedException::class)
        fun SendToSDKProxy(json: String){
            // Wraps the raw JSON in U3DCall and enqueues it. The @Throws declaration makes Java
            // callers catch or declare InterruptedException, as on the lifecycle methods below.
            dispatcher.enqueue(U3DCall(json));
        }

        @JvmStatic
        fun GetSDKValue(key : String) : String? {
            Debugger.info("get sdk key : $key");
            // Asks eventHandler with the key alone first. The fallback runs only when stringTool()
            // is non-null and judges that first answer empty; with no string tool, the first
            // answer is returned as it is, even if empty or null.
            var value = Proxyer.instance.eventHandler(key);
            Debugger.info("get sdk key result test1|$value");
            ToolHelper.stringTool()?.let {
                if (it.isEmpty(value)){
                    // The fallback passes the key as the argument of the controllGetValueBykey
                    // event.
                    value = Proxyer.instance.eventHandler("controllGetValueBykey",key);
                    Debugger.info("get sdk key result test2|$value");
                }
            }
            Debugger.info("GetSDKValue result : $value");
            return value;
        }
        @JvmStatic
        fun GetSDKValue(key : String,value : String) : String? {
            Debugger.info("get sdk key : $key value : $value");
            var result = Proxyer.instance.eventHandler(key,value);
            ToolHelper.stringTool()?.let {
                if (it.isEmpty(result)){
                    val params = Params()
                    params.set("key",key)
                    params.set("value",value)
                    // This fallback packs the key and the value into Params under the names key
                    // and value, and sends them to controllGetValueByKeyValue.
                    result = Proxyer.instance.eventHandler("controllGetValueByKeyValue",params);
                }
            }
            Debugger.info("GetSDKValue result : $result", result);
            return result;
        }

        @JvmStatic
        fun SetSDKValue(key : String,value : String) {
            Debugger.info("set sdk key : $key value : $value");
            // Both calls run on every set without checking the first result, so the value is sent
            // once by its key and once more through controllSetValue.
            Proxyer.instance.eventHandler(key,value);
            val params = Params()
            params.set("key",key)
            params.set("value",value)
            Proxyer.instance.eventHandler("controllSetValue",params);
        }

        @JvmStatic
        fun CloseSDKProxy() {
        }
        @JvmStatic
        fun attachBaseContext(application : Application,context: Context) {
            Proxyer.instance.attachBaseContext(application)
        }

        @JvmStatic
        fun onCreateApplication() {
            Proxyer.instance.applicationOnCreate()
        }

        @JvmStatic
        fun getResources(): Resources? {
            return Proxyer.instance.getResources()
        }

        @JvmStatic
        fun getTheme():Resources.Theme
        {
            return Proxyer.instance.getTheme()
        }

        @JvmStatic
        fun getSystemService(name: String): Any? {
            return Proxyer.instance.getSystemService(name)
        }

        @JvmStatic
        fun onConfigurationChangedApplication(newConfig: Configuration) {
            Proxyer.instance.applicationOnConfigurationChanged(newConfig)
        }

        @JvmStatic
        fun onLowMemory() {
            Proxyer.instance.onLowMemory()
        }

        @JvmStatic
        fun onTerminate() {
            Proxyer.instance.onTerminate()
        }

        @JvmStatic
        fun onTrimMemory(level: Int) {
            Proxyer.instance.onTrimMemory(level)
        }

        @JvmStatic
        fun setActivity(activity: Activity){
            // Overwrites Proxyer.instance.context, so the activity passed most recently is the one
            // held there.
            Proxyer.instance.context = activity
        }
        //activity中的生命周期
        @JvmStatic
        @Throws(InterruptedException::class)
        fun onCreate(activity: Activity) {
            Proxyer.instance.onCreate(activity);
        }
        @JvmStatic
        @Throws(InterruptedException::class)
        fun onActivityResult(requestCode:Int?, resultCode:Int?, data: Intent?) {
            // Null request or result codes become 0 and a null intent becomes a new empty Intent,
            // so Proxyer always receives non-null values.
            Proxyer.instance.onActivityResult(requestCode?:0, resultCode?:0, data?:Intent());
        }
        @JvmStatic
        @Throws(InterruptedException::class)
        fun onNewIntent(intent: Intent) {
            Proxyer.instance.onNewIntent(intent);
        }
        @JvmStatic
        @Throws(InterruptedException::class)
        fun onConfigurationChanged(newConfig: Configuration) {
            Proxyer.instance.onConfigurationChanged(newConfig);
        }
        @JvmStatic
        @Throws(InterruptedException::class)
        fun onRequestPermissionsResult(requestCode: Int?, permissions: Array<String>, grantResults: IntArray) {
            // Unlike onActivityResult, a null requestCode is not given a default: the !! throws
            // NullPointerException before anything is forwarded.
            Proxyer.instance.onRequestPermissionsResult(requestCode!!, permissions, grantResults)
        }
        @JvmStatic
        @Throws(InterruptedException::class)
        fun onDestroy() {
            Proxyer.instance.onDestroy();
        }

        @JvmStatic
        @Throws(InterruptedException::class)
        fun onBackPressed() {
            Proxyer.instance.onBackPressed();
        }

        @JvmStatic
        @Throws(InterruptedException::class)
        fun onPause() {
            Proxyer.instance.onPause();
        }
        @JvmStatic
        @Throws(InterruptedException::class)
        fun onStart() {
            Proxyer.instance.onStart()
        }

        @JvmStatic
        @Throws(InterruptedException::class)
        fun onStop() {
            Proxyer.instance.onStop()
        }

        @JvmStatic
        @Throws(InterruptedException::class)
        fun onRestart() {
            Proxyer.instance.onRestart()
        }

        @JvmStatic
        @Throws(InterruptedException::class)
        fun onResume() {
            Proxyer.instance.onResume()
        }
    }

    init {
        // Runs for each instance created and passes the new object to inject. The companion
        // functions never trigger it, because they need no instance.
        inject(this);
    }

}
