/*
 * Pushes events from native code to the JavaScript side of React Native and builds fastjson
 * strings that pair an event name with its data. Emitting needs a current React context; without
 * one, nothing is sent.
 */
package com.dratetor.reactnative

import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.facebook.react.ReactInstanceManager
import com.facebook.react.modules.core.DeviceEventManagerModule

class RnHelper {


    /**
     * Accepts only string data, so its output always has a single level, like the companion
     * version called with a string.
     */
    @Deprecated("重点用RnHelper伴生对象里的generateJson方法")
    fun generateJson(eventName: String?, eventData: String?): String {
        val json = JSONObject()
        json["eventName"] = eventName
        json["eventData"] = eventData
        return json.toString()
    }

    companion object {


        /**
         * react-native触发事件
         * */
        fun emitEvent(reactInstanceManager: ReactInstanceManager, eventName: String, content: Any?) {
            // The event is logged even when it is then skipped for lack of a context.
            Log.i("RnHelper", "eventName = $eventName, content = $content")
            try {
                // If there is no current context or no emitter module, the safe calls end the
                // chain and nothing is sent; exceptions are printed rather than passed to the
                // caller.
                reactInstanceManager.currentReactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)?.emit(eventName, content)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 生成JSON字符串
         * 若是传参为字符串类型，生成后只有一层
         * 若是传参为JSONObject，生成后有两层
         * */
        fun generateJson(eventName: String?, eventData: Any?): String {

            val json = JSONObject()
            json["eventName"] = eventName
            // A JSONObject argument nests as an object, while a string stays a quoted value;
            // fastjson omits null entries by default.
            json["eventData"] = eventData
            return json.toString()
        }


    }


}
