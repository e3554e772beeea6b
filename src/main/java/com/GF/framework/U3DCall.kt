/*
 * Handles one JSON message from the Unity side. It reads eventName and eventData, then lets the
 * Proxyer "controllEvent" and "before_<event>" hooks intercept it. If neither does, it runs the
 * matching U3DFunction handler or forwards the event to Proxyer, and finally fires
 * "after_<event>".
 */
package com.GF.framework

import com.alibaba.fastjson.JSON
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.utils.Params
import com.dratetor.session.Call

/**
 * 描述 : U3D消息处理
 */
class U3DCall(private val json:String):Call() {
    override fun execute() {
        Debugger.info("SendToSDKProxy info : $json")
        val jsonObject = JSON.parseObject(json)
        val event = jsonObject.getString("eventName")
        var data = jsonObject.getString("eventData")
        // A missing eventData becomes "", so every later call receives a non-null string.
        data = data ?: ""

        // The control hook receives the whole raw message, not just eventData.
        val sign = Proxyer.getInstance().eventHandler("controllEvent", json)
        Debugger.info("controllEvent111 = $sign == 1", "U3DCall")
        // A non-empty hook result ends handling, so the after hook is skipped too; if stringTool()
        // is null, the check is false and handling continues.
        if (ToolHelper.stringTool()?.isEmpty(sign) == false) {
            return
        }
        val signal = Proxyer.getInstance().eventHandler("before_" + event, data)

        Debugger.info("controllEvent111 sign = $signal == 2", "U3DCall")
        if (ToolHelper.stringTool()?.isEmpty(signal) == false) {
            return
        }

        try {
            Debugger.info("U3DFunction", "U3DCall")
            // valueOf matches constant names exactly and throws IllegalArgumentException for
            // unknown names. An IllegalArgumentException thrown inside exec also lands in the
            // catch below.
            val function = U3DFunction.valueOf(event)
            function.exec(data)
        } catch (e: IllegalArgumentException) {
            // 如果未定义的event不用处理数据直接透传
            if (ToolHelper.stringTool()?.isEmpty(data) == true) {
                Proxyer.getInstance().eventHandler(event)
            }else{
                // 如果带有数据则判断数据格式
                try {
                    // Data that parses as a JSON object is sent wrapped in Params; any other text
                    // (e.g. "abc") fails to parse and is sent as the raw string.
                    val json = JSON.parseObject(data)
                    val parms = Params()
                    parms.setParams(json)
                    Proxyer.getInstance().eventHandler(event, parms)
                }catch (e:Exception){
                    Proxyer.getInstance().eventHandler(event,data)
                }
            }
        }
        // Runs after both the enum path and the forwarding path.
        Proxyer.getInstance().eventHandler("after_" + event, data)
    }

}
