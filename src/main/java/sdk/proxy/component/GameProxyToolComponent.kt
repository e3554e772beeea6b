/*
 * Bridges SDK results to a hosted game engine, either Unity or a Cocos2d-x Lua runtime, chosen by
 * projectInfo().enterType. A value of 1 enables the Unity paths and makes every Cocos path return
 * early; any other value does the reverse. Results are wrapped by createEvent and its success,
 * fail and cancel helpers into {eventName, eventData:{code, obj, msg}} with codes "100", "101" and
 * "102". Engine classes are called by name through reflectTool, and each payload is first mirrored
 * through sendGameCallbackInfo to the global listener and nktProtocol.
 */
package sdk.proxy.component

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.protocol.function.NktProtocol

import kotlin.reflect.KClass

import sdk.proxy.protocol.GameProxyToolProtocol
import sdk.proxy.protocol.ReflectToolProtocol
import sdk.proxy.protocol.StringToolProtocol

class GameProxyToolComponent:ServiceComponent(),GameProxyToolProtocol{
    /**
     * Every engine call goes through reflectTool?.invoke, so while this is null those calls are
     * skipped, but logging and sendGameCallbackInfo still run.
     */
    var reflectTool: ReflectToolProtocol? = null
    var nktProtocol:NktProtocol? = null
    var stringTool:StringToolProtocol? = null



    /**
     * Mirrors msg to listeners before switching to the UI thread, with null sent as an empty
     * string. activity!! throws if no activity is attached.
     */
    override fun callUnity(msg: String?) {
        if(projectInfo().enterType != 1){
            return
        }
        Debugger.info("callUnity(msg: String)|"+msg)

        sendGameCallbackInfo(msg ?: "", GameType.U3D)
        activity!!.runOnUiThread {
            // When the title contains "APCG", msg must be JSON with eventName and eventData.
            // Otherwise the raw msg goes to UnitySendMessage on SDKProxyManager.OnMsgFromSDKProxy.
            if(projectInfo().appTitle.contains("APCG")){
                callAPCGUnity(msg)
            }else{
                Debugger.info("callback unity|start|msg|"+msg)
                reflectTool?.invoke("com.unity3d.player.UnityPlayer", "UnitySendMessage", arrayOf("SDKProxyManager","OnMsgFromSDKProxy", msg))
                Debugger.info("callback unity|end|msg|"+msg)
            }
        }
    }

    /**
     * Has no enterType check of its own. getString converts a nested eventData object to its JSON
     * text, so proxyToGame receives two strings.
     */
    override fun callAPCGUnity(json: String?) {
        var obj = JSON.parseObject(json)
        Debugger.info("callAPCGUnity(msg: String)|"+json)
        reflectTool?.also {
            it.invoke("com.GF.apcgcncn.MainActivity","proxyToGame",
                    arrayOf(obj.getString("eventName"), obj.getString("eventData")))
        }
        Debugger.info("callAPCGUnity(msg: String)|success|"+json)

    }

    /**
     * Builds the same shape as the createEventWith helpers but with a code chosen by the caller,
     * then delegates to callUnity(msg), which repeats the enterType check.
     */
    override fun callUnity(eventName: String, code: String, obj: Any?, msg: String) {
        if(projectInfo().enterType != 1){
            return
        }
        val dataJson = JSONObject()
        dataJson["code"] = code
        dataJson["obj"] = obj
        dataJson["msg"] = msg
        val eventJson = createEvent(eventName, dataJson)
        callUnity(eventJson.toString())
    }

    /**
     * Listeners receive {event, msg} rather than the raw msg. Delivery targets the caller's
     * gameObject and method and never takes the APCG route.
     */
    override fun callUnity(gameObject: String, event: String, msg: String) {
        if(projectInfo().enterType != 1){
            return
        }
        Debugger.info("callUnity(gameObject: String, event: String, msg: String)|\ngameObject:"+gameObject+"|\nmsg:"+msg)

        val json = JSONObject()
        json["event"] = event
        json["msg"] = msg
        sendGameCallbackInfo(json.toString(), GameType.U3D)
        activity!!.runOnUiThread{
            Debugger.info("callback unity|start|msg|"+msg)
            reflectTool?.invoke("com.unity3d.player.UnityPlayer", "UnitySendMessage", arrayOf(gameObject, event, msg))
            Debugger.info("callback unity|end|msg|"+msg)
        }
    }

    /**
     * eventData is stored as given, so it may be a nested JSONObject or null.
     */
    override fun createEvent(eventName: String, eventData: Any?): JSONObject {
        val eventJson = JSONObject()
        eventJson["eventName"] = eventName
        eventJson["eventData"] = eventData
        return eventJson
    }

    /**
     * Example: createEventWithSuccess("pay", order, "ok") yields
     * {"eventName":"pay","eventData":{"code":"100","obj":order,"msg":"ok"}}.
     */
    override fun createEventWithSuccess(eventName: String, objData: Any?, msg: String): JSONObject {
        val dataJson = JSONObject()
        dataJson["code"] = "100"
        dataJson["obj"] = objData
        dataJson["msg"] = msg
        val eventJson = createEvent(eventName, dataJson)
        return eventJson
    }

    /**
     * Without objData, obj is an empty JSONObject instead of null.
     */
    override fun createEventWithSuccess(eventName:String, msg: String): JSONObject {
        val dataJson = JSONObject()
        dataJson["code"] = "100"
        dataJson["obj"] = JSONObject()
        dataJson["msg"] = msg
        val eventJson = createEvent(eventName, dataJson)
        return eventJson
    }

    /**
     * Code "101" marks failure; otherwise the shape matches the success helpers.
     */
    override fun createEventWithFail(eventName: String, objData: Any?, msg: String): JSONObject {
        val dataJson = JSONObject()
        dataJson["code"] = "101"
        dataJson["obj"] = objData
        dataJson["msg"] = msg
        val eventJson = createEvent(eventName, dataJson)
        return eventJson
    }

    override fun createEventWithFail(eventName: String, msg: String): JSONObject {

        val dataJson = JSONObject()
        dataJson["code"] = "101"
        dataJson["obj"] = JSONObject()
        dataJson["msg"] = msg
        val eventJson = createEvent(eventName, dataJson)
        return eventJson
    }

    /**
     * Code "102" marks cancellation.
     */
    override fun createEventWithCancel(eventName: String, objData: Any?, msg: String): JSONObject {
        val dataJson = JSONObject()
        dataJson["code"] = "102"
        dataJson["obj"] = objData
        dataJson["msg"] = msg
        val eventJson = createEvent(eventName, dataJson)
        return eventJson
    }

    override fun createEventWithCancel(eventName: String, msg: String): JSONObject {
        val dataJson = JSONObject()
        dataJson["code"] = "102"
        dataJson["obj"] = JSONObject()
        dataJson["msg"] = msg
        val eventJson = createEvent(eventName, dataJson)
        return eventJson
    }

    /**
     * Both public variants share the private helper and differ only in which Cocos2dxActivity
     * scheduling method they use: runOnGLThread or runOnGLThreadSafe.
     */
    override fun onProxyToGame(event: String, params: Any?){
        onProxyToGame(event,params,"runOnGLThread")
    }

    override fun onProxyToGameSafe(event: String, params: Any?) {
        onProxyToGame(event,params,"runOnGLThreadSafe")
    }

    /**
     * Cocos only. The payload is a single key named by event, {event: value}, unlike the {event,
     * params} shape built by onProxyToGame.
     */
    override fun onProxyToGameOther(event: String, value: Any?) {
        if(projectInfo().enterType == 1){
            return
        }
        Debugger.info("onProxyToGameOther(event: String, value: Any)|\nevent:"+event+"|\nvalue:"+value)
        // The Runnable parameter type lets reflection find the scheduling method. Exceptions are
        // caught inside run so they stay on the engine thread.
        reflectTool?.invoke("org.cocos2dx.lib.Cocos2dxActivity","runOnGLThread",context,arrayOf(Runnable::class),object : Runnable{
            override fun run() {
                try {
                    val json = JSONObject().apply { this[event] = value }.toString()
                    callLuaFunction("OnProxyToGameEvent",json)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        })
    }

    private fun onProxyToGame(event:String, params: Any?, methodName:String){
        if(projectInfo().enterType == 1){
            return
        }
        Debugger.info("onProxyToGame(event: String, params: Any, methodName: String)|\nevent:"+event+"|params:"+params+"|methodName:"+methodName)
        reflectTool?.invoke("org.cocos2dx.lib.Cocos2dxActivity",methodName,context,arrayOf(Runnable::class),object : Runnable{
            override fun run() {
                val json = JSONObject()
                try {
                    json["event"] = event
                    // With isYc, params pass through unchanged. Otherwise params.toString() must
                    // be createEvent-shaped JSON: params from createEventWithSuccess("pay",
                    // {"id":1}, "ok") reach Lua as {"id":1}.
                    if(projectInfo().isYc){
                        json["params"] = params
                    }else{
                        // Unwrap eventData.obj; fall back to the raw params if that fails
                        try {
                            val stepThree = JSON.parseObject(params.toString()).getJSONObject("eventData")["obj"]
                            // If eventData.obj is null, no params key is written, so Lua receives
                            // only {"event":...}. If parsing fails or eventData is missing, the
                            // catch below falls back to the raw params.
                            stepThree?.also {
                                json["params"] = stepThree
                            }
                        } catch (e : Exception) {
                            Debugger.info("onProxyToGame use original params")
                            json["params"] = params
                        }
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    return
                }
                try {
                    callLuaFunction("OnProxyToGameEvent",json.toString())
                }catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        })
    }

    /**
     * Calls a no-argument method, named by the caller, on the fixed helper class.
     */
    override fun onProxyToEngine(methodName: String) {
        if(projectInfo().enterType == 1){
            return
        }
        Debugger.info("onProxyToEngine(methodName: String)|\nmethodName:"+methodName)
        reflectTool?.invoke("org.zaltador.foundation.BJMFoundationHelpler",methodName, arrayOf<Any?>())
    }
    /**
     * Only methodName is logged; className and the arguments are passed straight to reflectTool.
     */
    override fun onProxyToEngine(className: String, methodName: String, classes: Array<KClass<*>>, vararg objects: Any?) {
        if(projectInfo().enterType == 1){
            return
        }
        Debugger.info("onProxyToEngine(methodName: String)|\nmethodName:"+methodName)
        reflectTool?.invoke(className,methodName,classes,*objects)
    }


    /**
     * The log runs before the enterType check, so it appears in Unity mode even though nothing is
     * sent.
     */
    override fun callLuaFunction(functionName: String, json: String?) {
        Debugger.info("callLuaFunction(functionName: String, json: String)|\nfunctionName:"+functionName+"|json:"+json)
        if(projectInfo().enterType == 1){
            return
        }
        sendGameCallbackInfo(json ?: "", GameType.COCOS2D)
        // The explicit String, String signature selects
        // callLuaGlobalFunctionWithString(functionName, json); json may be null here even though
        // the mirrored copy uses an empty string.
        reflectTool?.invoke("org.cocos2dx.lib.Cocos2dxLuaJavaBridge","callLuaGlobalFunctionWithString", arrayOf(String::class, String::class), functionName, json)
    }
    /**
     * Any type other than U3D goes to cocos2dEventCallback. nktProtocol receives every payload
     * regardless of type.
     */
    private fun sendGameCallbackInfo(info: String, gameType: GameType) {
        if (gameType === GameType.U3D) {
            getGlobalListener()?.u3dEventCallback(info)
        } else {
            getGlobalListener()?.cocos2dEventCallback(info)
        }
        nktProtocol?.sendGameCallbackInfo(info)
    }
    /**
     * Selects which global listener callback sendGameCallbackInfo uses.
     */
    enum class GameType {U3D,COCOS2D}
}
