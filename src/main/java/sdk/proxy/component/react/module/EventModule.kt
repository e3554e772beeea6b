/*
 * Routes events from JavaScript to ComponentEventHelper, and to the game through
 * GameProxyToolProtocol. Payloads are passed on as parsed JSON objects where possible. When
 * parsing or the call itself throws, the raw string is passed instead.
 */
package sdk.proxy.component.react.module

import com.alibaba.fastjson.JSON
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dratetor.router.helper.ComponentEventHelper
import com.dratetor.router.process.inject
import com.dratetor.router.utils.Params
import sdk.proxy.protocol.GameProxyToolProtocol

class EventModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    private var gameProxyToolProtocol: GameProxyToolProtocol? = null

    init {
        inject(this)
    }

    override fun getName(): String {
        return "EventModule"
    }

    /**
     * Not exposed to JavaScript; it unpacks an envelope such as
     * {"eventName":"pay","eventData":"..."}. A missing key reads as null, which the non-null
     * parameters of the two-argument overload reject with an exception.
     */
    fun eventHandle(json: String) {
        val jsonObject = JSON.parseObject(json)
        val eventName = jsonObject.getString("eventName")
        val eventData = jsonObject.getString("eventData")
        eventHandle(eventName, eventData)
    }

    @ReactMethod
    fun eventHandle(eventName: String, eventData: String) {
        // Events with a before_ or after_ prefix always get the raw string, never a Params.
        if (eventName.startsWith("before_") || eventName.startsWith("after_")) {
            ComponentEventHelper.eventHandler(eventName, eventData)
            return
        }

        try {
            val params = Params().apply {
                this.params = JSON.parseObject(eventData)
            }
            ComponentEventHelper.eventHandler(eventName, params)
        } catch (e: Exception) {
            // Also reached when the handler call with Params throws, not only on a parse error.
            ComponentEventHelper.eventHandler(eventName, eventData)
        }
    }

    @ReactMethod
    fun callUnity(msg: String) {
        // Does nothing while the protocol field is null.
        gameProxyToolProtocol?.callUnity(msg)
    }

    @ReactMethod
    fun onProxyToGame(event: String, info: String) {
        try {
            gameProxyToolProtocol?.onProxyToGame(event, JSON.parseObject(info))
        } catch (e: Exception) {
            gameProxyToolProtocol?.onProxyToGame(event, info)
        }
    }

    @ReactMethod
    fun onProxyToGameSafe(event: String, info: String) {
        try {
            gameProxyToolProtocol?.onProxyToGameSafe(event, JSON.parseObject(info))
        } catch (e: Exception) {
            gameProxyToolProtocol?.onProxyToGameSafe(event, info)
        }
    }
}
