/*
 * Builds JSON messages that report network failures, in-game behaviour, download progress and game
 * start-up, and sends each as a string to SDKProxyManager.SendToSDKProxy. Each method copies its
 * string arguments into a new eventData object, sets a fixed eventName on the instance's envelope,
 * serialises it and sends it. Because each method here replaces eventData, every message carries
 * only its own call's data, although the envelope object is shared between calls.
 */
package com.garlatra.brivadex

import com.alibaba.fastjson.JSONObject

import com.GF.framework.SDKProxyManager

/**
 * Singleton sender for collection events. It keeps its own envelope, separate from the one in
 * BRIVADEXAd.
 */
class BRIVADEXCollection private constructor() {

    /**
     * The two keys are overwritten on each call and no other keys are ever added, so the
     * serialised output always has exactly eventName and eventData.
     */
    var jsonObj = JSONObject()

    companion object {
        // The lazy delegate creates the instance on first access; @JvmStatic lets Java call
        // getInstance() directly.
        @JvmStatic
        val instance: BRIVADEXCollection by lazy { BRIVADEXCollection() }
    }

    //请求失败上报
    @Throws(InterruptedException::class)
    fun collectNetworkError(errorCode: String?, errorInfo: String?, errorUrl: String?) {
        // The three error fields are stored unchanged, so a numeric errorCode such as "404" is
        // sent as a string.
        var eventData = JSONObject()
        eventData["errorCode"] = errorCode
        eventData["errorInfo"] = errorInfo
        eventData["errorUrl"] = errorUrl

        jsonObj["eventName"] = "doNetworkError"
        jsonObj["eventData"] = eventData

        var data = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(data)
    }

    @Throws(InterruptedException::class)
    fun collectGameBehaviour(eventType:String?, moduleId:String?, pageId:String?
                             ,buttonId:String?, extraParams:String?, type:String?, errorCode:String?
                             ,errorInfo:String?, url:String?, funnel:String?, isMainLand:String?) {
        // All eleven values are kept as strings, including isMainLand, which is sent as the text
        // given rather than as a JSON boolean.
        var eventData = JSONObject()
        eventData["eventType"] = eventType
        eventData["moduleId"] = moduleId
        eventData["pageId"] = pageId
        eventData["buttonId"] = buttonId
        eventData["extraParams"] = extraParams
        eventData["type"] = type
        eventData["errorCode"] = errorCode
        eventData["errorInfo"] = errorInfo
        eventData["url"] = url
        eventData["funnel"] = funnel
        eventData["isMainLand"] = isMainLand

        jsonObj["eventName"] = "collectGameBehaviour"
        jsonObj["eventData"] = eventData

        var data = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(data)
    }

    @Throws(InterruptedException::class)
    fun collectGameDownload(eventType:String?, patchId:String?, processState:String?
                            ,errorCode:String?, errorInfo:String?, url:String?, extraParams:String?, isMainLand:String?) {
        // patchId and processState are copied as given. Null arguments are stored as null entries,
        // which fastjson's default serialisation leaves out of the string.
        var eventData = JSONObject()
        eventData["eventType"] = eventType
        eventData["patchId"] = patchId
        eventData["processState"] = processState
        eventData["errorCode"] = errorCode
        eventData["errorInfo"] = errorInfo
        eventData["url"] = url
        eventData["extraParams"] = extraParams
        eventData["isMainLand"] = isMainLand

        jsonObj["eventName"] = "collectGameDownload"
        jsonObj["eventData"] = eventData

        var data = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(data)
    }

    @Throws(InterruptedException::class)
    fun collectGameStart(eventId:String?, startUpType:String?,errorCode:String?
                         ,errorInfo:String?, url:String?, extraParams:String?, isMainLand:String?) {
        // startUpType and eventId go into eventData, while the top-level eventName stays the fixed
        // value collectGameStart.
        var eventData = JSONObject()
        eventData["eventId"] = eventId
        eventData["startUpType"] = startUpType
        eventData["errorCode"] = errorCode
        eventData["errorInfo"] = errorInfo
        eventData["url"] = url
        eventData["extraParams"] = extraParams
        eventData["isMainLand"] = isMainLand

        jsonObj["eventName"] = "collectGameStart"
        jsonObj["eventData"] = eventData

        var data = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(data)
    }
}
