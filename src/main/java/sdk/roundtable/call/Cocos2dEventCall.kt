/*
 * Runs one named Cocos2d event through a fixed sequence of Proxyer eventHandler calls. The
 * sequence is a controller hook, a before-hook, dispatch, then an after-hook. If either hook
 * returns a non-empty string, processing stops there and no later step runs. Dispatch tries the
 * Cocos2dFunction constant with the event's name first. Otherwise it goes to the router with no
 * payload, a parsed Params, or the raw string.
 */
package sdk.roundtable.call

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.utils.Params
import com.dratetor.session.Call

import sdk.roundtable.Cocos2dFunction

class Cocos2dEventCall(private val eventName: String, private val json: String) : Call() {

    override fun execute() {
        Debugger.info("sendEventMaster is $eventName and $json")
        // The controller receives both the event name and its raw data in one JSON object.
        val jsonObject = JSONObject()
        jsonObject["eventName"] = eventName
        jsonObject["eventData"] = json
        // a non-empty reply from the controller consumes the event
        val result: String = Proxyer.getInstance().eventHandler("controllEvent", jsonObject.toString())
        // If stringTool() is null, the comparison yields null, not false, so the event is not
        // consumed.
        if (ToolHelper.stringTool()?.isEmpty(result) == false) return
        // a non-empty reply from the before-hook consumes the event
        val beforeEvent = Proxyer.getInstance().eventHandler("before_$eventName", json)
        if (ToolHelper.stringTool()?.isEmpty(beforeEvent) == false) return
        // known functions run directly, anything else is forwarded to the router
        try {
            // valueOf throws IllegalArgumentException for a name with no matching constant, which
            // selects the router path below.
            Cocos2dFunction.valueOf(eventName).exec(json)
        } catch (e: IllegalArgumentException) {
            if (ToolHelper.stringTool()?.isEmpty(json) == true) {
                Proxyer.getInstance().eventHandler(eventName)
            } else {
                try {
                    val jsonParams = JSON.parseObject(json)
                    val param = Params()
                    param.setParams(jsonParams)
                    Proxyer.getInstance().eventHandler(eventName, param)
                } catch (e: Exception) {
                    // Data that does not parse as a JSON object is forwarded unchanged as a
                    // string.
                    Proxyer.getInstance().eventHandler(eventName, json)
                }
            }
        }
        // Runs after either dispatch path.
        Proxyer.getInstance().eventHandler("after_$eventName", json)
    }
}
