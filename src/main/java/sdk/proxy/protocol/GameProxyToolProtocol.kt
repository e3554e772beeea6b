/*
 * Declares how events reach the game side: by event name, by reflection into an engine class, into
 * Lua functions or as Unity messages. It also declares builders of JSONObject events tagged as
 * success, fail or cancel.
 */
package sdk.proxy.protocol

import com.alibaba.fastjson.JSONObject
import kotlin.reflect.KClass

interface GameProxyToolProtocol {
    fun onProxyToGameSafe(event: String, params: Any?)

    fun onProxyToGameOther(event: String, value: Any?)

    /**
     * The classes array and the objects varargs are passed side by side.
     */
    fun onProxyToEngine(className: String, methodName: String, classes: Array<KClass<*>>, vararg objects: Any?)

    fun onProxyToEngine(methodName: String)

    fun onProxyToGame(event: String, params: Any?)

    fun callLuaFunction(functionName: String, json: String?)

    fun callUnity(msg: String?)

    fun callUnity(gameObject: String, event: String, msg: String)

    fun callUnity(eventName: String, code: String, obj: Any?, msg: String)

    /**
     * Every builder returns a nullable JSONObject, so callers must handle null before sending it
     * on.
     */
    fun createEvent(eventName: String, eventData: Any?): JSONObject?

    fun createEventWithSuccess(eventName: String, objData: Any?, msg: String): JSONObject?

    fun createEventWithSuccess(eventName: String, msg: String): JSONObject?

    fun createEventWithFail(eventName: String, objData: Any?, msg: String): JSONObject?

    fun createEventWithFail(eventName: String, msg: String): JSONObject?

    fun createEventWithCancel(eventName: String, objData: Any?, msg: String): JSONObject?

    fun createEventWithCancel(eventName: String, msg: String): JSONObject?

    fun callAPCGUnity(json: String?)
}
