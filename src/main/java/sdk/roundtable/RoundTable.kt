/*
 * Static entry points for the game side: event and lifecycle calls are wrapped as call objects and
 * queued on one shared Dispatcher, while activity, key-value and adcode requests go straight to
 * Proxyer.instance. @JvmStatic exposes the companion methods as static methods to Java callers.
 */
package sdk.roundtable

import android.app.Activity
import com.dratetor.router.core.CollectionUtil
import com.dratetor.router.internal.Debugger
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.utils.Params
import com.dratetor.session.Dispatcher
import kotlin.jvm.JvmStatic
import sdk.roundtable.call.Cocos2dEventCall
import sdk.roundtable.call.Cocos2dLifecycleCall

/**
 * 路由表
 */
open class RoundTable {

    companion object {

        private val dispatcher = Dispatcher()

        @JvmStatic
        @Throws(InterruptedException::class)
        fun dispatchLiveEvent(event: String, objects: Array<Any?>) {
            dispatcher.enqueue(
                Cocos2dLifecycleCall(
                    event,
                    objects
                )
            )
        }

        @JvmStatic
        fun setActivity(activity: Activity) {

            Proxyer.instance.context = activity;
        }


        /**
         * Event events such as payment and initialization
         */
        @JvmStatic
        @Throws(InterruptedException::class)
        fun sendEventMaster(json: String, eventName: String): String {
            // The event is only queued, so the caller always gets an empty string back, never the
            // event's result.
            dispatcher.enqueue(
                Cocos2dEventCall(
                    eventName,
                    json
                )
            )
            return ""
        }

        /**
         * Send data to the SDK.
         */
        @JvmStatic
        fun setString(key: String, value: String) {
            // Each value is passed on twice: first under its own key, then as key and value Params
            // under controllSetValue.
            Debugger.info("setString key : $key value : $value")
            //eventHandler
            Proxyer.instance.eventHandler(key, value)

            //controllSetValue
            val params = Params()
            params.set("key", key)
            params.set("value", value)

            Proxyer.instance.eventHandler("controllSetValue", params)
        }

        /**
         * Obtain data from SDK.
         */
        @JvmStatic
        fun getString(key: String): String {
            Debugger.info("getString key : $key")
            var result = Proxyer.instance.eventHandler(key)
            //controllGetValueBykey
            val tool = ToolHelper.stringTool()
            if (tool != null) {
                // An empty first result falls back to controllGetValueBykey; without a string
                // tool, no fallback happens.
                if (tool.isEmpty(result)) {
                    result = Proxyer.instance.eventHandler("controllGetValueBykey", key)
                }
            }

            Debugger.info("getString result : $result")
            return result
        }

        /**
         * Gets the configuration of the adcode
         */
        @JvmStatic
        fun getAdCode() : String {

            return Proxyer.instance.adCode
        }

    }

    /**
     * 上报事件到GAM
     */
    fun reportEventToGam(status: Int?, firstReportTime: String) {
        // A null status throws NullPointerException through the !! operator.
        CollectionUtil.reportEventToGam(status!!)
    }



}
