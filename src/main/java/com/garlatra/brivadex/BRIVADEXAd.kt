/*
 * Builds JSON messages for advertising, attribution, statistics and invite-reward events and
 * passes each one as a string to SDKProxyManager.SendToSDKProxy. Each public method follows the
 * same path: it optionally fills a fresh eventData object, writes a fixed eventName and that
 * eventData into the shared jsonObj envelope, serialises it and sends it. The envelope lives in
 * one lazily created instance and is never cleared, so each call changes what the next one sends.
 * No call order is enforced, but a call that sets no eventData reuses whatever the previous call
 * left.
 */
package com.garlatra.brivadex

import com.alibaba.fastjson.JSONObject

import com.GF.framework.SDKProxyManager

//广告相关sdk
class BRIVADEXAd private constructor() {

    companion object {
        @JvmStatic
        val instance: BRIVADEXAd by lazy { BRIVADEXAd() }
    }

    /**
     * Reused by every method in this class. Keys are overwritten, never removed, so a message
     * carries eventData from an earlier call unless its own method replaces it.
     */
    var jsonObj = JSONObject()

    /**
     * The annotation only declares InterruptedException for Java callers. Every argument is stored
     * as given, with no conversion or validation, so money "0.99" is sent as the string "0.99"
     * under eventData.money.
     */
    @Throws(InterruptedException::class)
    fun appflyerTrackPurchaseEvent(money: String?, contentType: String?, contentId: String?, currency: String?) {
        var eventData = JSONObject()
        eventData["money"] = money
        eventData["contentType"] = contentType
        eventData["contentId"] = contentId
        eventData["currency"] = currency

        // Both keys must be written before toString below, otherwise the sent string would pair
        // this event name with the previous call's data.
        jsonObj["eventName"] = "doAppflyerTrackPurchaseEvent"
        jsonObj["eventData"] = eventData

        // Serialising to a String captures the envelope's current state, so later changes to
        // jsonObj do not alter what has already been handed over.
        var data = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(data)
    }

    @Throws(InterruptedException::class)
    fun appflyerTrackCompleteRegistration() {
        // Only eventName changes here. For example, after appflyerTrackLevelEvent("5") this
        // message still carries eventData with level "5".
        jsonObj["eventName"] = "doAppflyerTrackCompleteRegistration"

        var data = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(data)
    }

    @Throws(InterruptedException::class)
    fun appflyerTrackCreateRoleEvent() {
        // As with registration, the eventData sent here is whatever the previous call stored.
        jsonObj["eventName"] = "doAppflyerTrackCreateRoleEvent"

        var data = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(data)
    }

    @Throws(InterruptedException::class)
    fun appflyerTrackLevelEvent(level: String?) {
        var eventData = JSONObject()
        eventData["level"] = level

        jsonObj["eventName"] = "doAppflyerTrackLevelEvent"
        jsonObj["eventData"] = eventData

        var data = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(data)
    }

    @Throws(InterruptedException::class)
    fun appflyerTrackLoginEvent() {
        // No eventData is set, so the last stored payload goes out with this login event.
        jsonObj["eventName"] = "doAppflyerTrackLoginEvent"

        var data = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(data)
    }

    @Throws(InterruptedException::class)
    fun appflyerTrackUpdateEvent(contentId: String?) {
        var eventData = JSONObject()
        eventData["contentId"] = contentId
        jsonObj["eventName"] = "doAppflyerTrackUpdateEvent"
        jsonObj["eventData"] = eventData

        var data = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(data)
    }

    /**
     * The caller's name goes into selfEventName because the top-level eventName key always holds
     * the fixed routing value below.
     */
    @Throws(InterruptedException::class)
    fun appflyerTrackSelfDefine(eventName: String?) {
        var eventData = JSONObject()
        eventData["selfEventName"] = eventName
        jsonObj["eventName"] = "doAppflyerTrackSelfDefine"
        jsonObj["eventData"] = eventData

        var data = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(data)
    }

    @Throws(InterruptedException::class)
    fun doPartyBuy(
        itemName: String?,
        itemPrice: String?,
        currency: String?
    ) {
        var eventData = JSONObject()
        eventData["itemName"] = itemName
        eventData["itemPrice"] = itemPrice
        eventData["currency"] = currency

        jsonObj["eventName"] = "doPartyBuy"
        jsonObj["eventData"] = eventData

        var data = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(data)
    }

    @Throws(InterruptedException::class)
    fun doPartyRegister(signInId: String?) {
        var eventData = JSONObject()
        eventData["signInId"] = signInId

        jsonObj["eventName"] = "doPartyRegister"
        jsonObj["eventData"] = eventData

        var data = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(data)
    }

    @Throws(InterruptedException::class)
    fun doPartyLogin(loginId: String?) {
        var eventData = JSONObject()
        eventData["loginId"] = loginId

        jsonObj["eventName"] = "doPartyLogin"
        jsonObj["eventData"] = eventData

        var data = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(data)
    }

    @Throws(InterruptedException::class)
    fun doPartyLevel(levelId: String?) {
        var eventData = JSONObject()
        eventData["levelId"] = levelId

        jsonObj["eventName"] = "doPartyLevel"
        jsonObj["eventData"] = eventData

        var data = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(data)
    }

    @Throws(InterruptedException::class)
    fun doPartyCustomEvent(key: String?, value:String?) {
        var eventData = JSONObject()
        eventData["key"] = key
        eventData["value"] = value

        jsonObj["eventName"] = "doPartyCustomEvent"
        jsonObj["eventData"] = eventData

        var data = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(data)
    }

    @Throws(InterruptedException::class)
    fun doPartyCustomParam(key: String?, value:String?) {
        var eventData = JSONObject()
        eventData["key"] = key
        eventData["value"] = value

        jsonObj["eventName"] = "doPartyCustomParam"
        jsonObj["eventData"] = eventData

        var data = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(data)
    }

    @Throws(InterruptedException::class)
    fun doPartyDisableAdOptimize() {
        // Sends only a new eventName; the previously stored eventData is kept.
        jsonObj["eventName"] = "doPartyDisableAdOptimize"

        var data = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(data)
    }

    @Throws(InterruptedException::class)
    fun doPartySetGooglePlayAdIdFunction(adid: String?, flag: String?) {
        var eventData = JSONObject()
        eventData["adid"] = adid
        eventData["flag"] = flag

        jsonObj["eventName"] = "doPartySetGooglePlayAdId"
        jsonObj["eventData"] = eventData

        var data = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(data)
    }

    @Throws(InterruptedException::class)
    fun doGMSStatisticsRegister( userId: String?, time: String?, loginPlatform:String?) {
        var eventData = JSONObject()
        eventData["userId"] = userId
        eventData["time"] = time
        eventData["loginPlatform"] = loginPlatform

        jsonObj["eventName"] = "doGMSStatisticsRegister"
        jsonObj["eventData"] = eventData

        var data = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(data)
    }

    @Throws(InterruptedException::class)
    fun doGMSStatisticsTransaction(userId: String?, time: String?,
                                   loginPlatform: String?, transactionId:String?,
                                   type:String?, cash:String?, currency:String?, desc:String?) {
        var eventData = JSONObject()
        eventData["userId"] = userId
        eventData["time"] = time
        eventData["loginPlatform"] = loginPlatform
        eventData["transactionId"] = transactionId
        eventData["type"] = type
        eventData["cash"] = cash
        eventData["currency"] = currency
        eventData["desc"] = desc

        jsonObj["eventName"] = "doGMSStatisticsTransaction"
        jsonObj["eventData"] = eventData

        var data = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(data)
    }

    //邀请码激活
    @Throws(InterruptedException::class)
    fun awardInviteActive(inviteCode: String?) {
        // The invite code is sent as given, with no check for an empty or null value.
        var eventData = JSONObject()
        eventData["inviteCode"] = inviteCode

        jsonObj["eventName"] = "doAwardInviteActive"
        jsonObj["eventData"] = eventData

        var data = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(data)
    }


    //获取邀请码信息
    @Throws(InterruptedException::class)
    fun awardInviteInfo() {
        // Carries the eventData from the previous call, because only eventName is replaced.
        jsonObj["eventName"] = "doAwardInviteInfo"

        var data = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(data)
    }

    @Throws(InterruptedException::class)
    fun awardTake(taskId: String?) {
        var eventData = JSONObject()
        eventData["taskId"] = taskId

        jsonObj["eventName"] = "doAwardTake"
        jsonObj["eventData"] = eventData

        var data = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(data)
    }

    //奖励信息
    @Throws(InterruptedException::class)
    fun awardInfo() {
        // Only the name changes, so stale eventData from an earlier call is included.
        jsonObj["eventName"] = "doAwardInfo"

        var data = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(data)
    }

    //邀请角色
    @Throws(InterruptedException::class)
    fun awardInviteRole() {
        // Like the other argument-free calls, this reuses the stored eventData.
        jsonObj["eventName"] = "doAwardInviteRole"

        var data = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(data)
    }
}
