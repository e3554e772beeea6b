/*
 * Forwards game requests to an SDK proxy as JSON text. Each method puts an eventName, and for some
 * an eventData object, into the shared jsonObj, serializes it and passes the string to
 * SDKProxyManager.SendToSDKProxy. The constructor is private, so callers reach the class only
 * through instance. No method clears jsonObj, so eventData from one call stays in it and goes out
 * with later name-only events until another call replaces it.
 */
package com.garlatra.brivadex

import com.alibaba.fastjson.JSONObject

import com.GF.framework.SDKProxyManager

class BRIVADEXOversea private constructor() {
    /**
     * Every method reuses this object and only overwrites keys, so it never holds more than
     * eventName and eventData.
     */
    var jsonObj = JSONObject()

    @Throws(InterruptedException::class)
    fun doFaceBookLogin() {
        jsonObj["eventName"] = "doFaceBookLogin"
        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    @Throws(InterruptedException::class)
    fun doFBRegisterCompleted() {
        jsonObj["eventName"] = "doFBRegisterCompleted"
        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    @Throws(InterruptedException::class)
    fun doFBTrackLevel(level: String?) {
        // Built fresh for each call, so the payload carries only this call's field and replaces
        // any earlier eventData.
        val dataJson = JSONObject()
        dataJson["level"] = level
        jsonObj["eventName"] = "doFBTrackLevel"
        jsonObj["eventData"] = dataJson
        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    @Throws(InterruptedException::class)
    fun doFBTrackBuy(price: String?) {
        val dataJson = JSONObject()
        dataJson["price"] = price
        jsonObj["eventName"] = "doFBTrackBuy"
        jsonObj["eventData"] = dataJson
        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    @Throws(InterruptedException::class)
    fun doFBInvite(appLink: String?, strImageUrl: String?) {
        val dataJson = JSONObject()
        dataJson["appLink"] = appLink
        dataJson["strImageUrl"] = strImageUrl
        // The event name sent is inviteFbFriends, not the method's own name.
        jsonObj["eventName"] = "inviteFbFriends"
        jsonObj["eventData"] = dataJson
        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    @Throws(InterruptedException::class)
    fun doQueryFBFriendList() {
        // Sent as requestFbFriendList rather than the method's own name.
        jsonObj["eventName"] = "requestFbFriendList"
        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    /**
     * 显示帐号绑定界面
     */
    @Throws(InterruptedException::class)
    fun doShowAccountManager() {
        jsonObj["eventName"] = "doShowAccountManager"
        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    /**
     * naver账号绑定
     */
    @Throws(InterruptedException::class)
    fun doNaverBind() {
        jsonObj["eventName"] = "doNaverBind"
        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    /**
     * 打开Naver 官方论坛
     */
    @Throws(InterruptedException::class)
    fun openCafeForum() {
        jsonObj["eventName"] = "doOpenCafeForum"
        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    @Throws(InterruptedException::class)
    fun serverLogin(serverId: String?) {
        val dataJson = JSONObject()
        // The key is spelled ServerID, unlike the camelCase keys used elsewhere.
        dataJson["ServerID"] = serverId
        jsonObj["eventName"] = "doServerLogin"
        jsonObj["eventData"] = dataJson
        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    /**
     * 用于游戏内查询naver绑定状态
     */
    @Throws(InterruptedException::class)
    fun queryNaverBindStatus() {
        jsonObj["eventName"] = "doQueryNaverBindStatus"
        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    companion object {
        /**
         * JvmStatic exposes getInstance() to Java callers, and lazy builds the single object on
         * first access, synchronized by default.
         */
        @JvmStatic
        val instance: BRIVADEXOversea by lazy { BRIVADEXOversea() }
    }
}
