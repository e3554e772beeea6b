/*
 * Gives a game one entry point into an SDK layer through a single lazily created BRIVADEX
 * instance. Activity lifecycle callbacks and the splash request go to the Proxyer singleton, and
 * the methods that receive an Activity first store it as Proxyer's context. Synchronous queries
 * read String values from SDKProxyManager.GetSDKValue by key name. Asynchronous actions go out as
 * JSON text through SDKProxyManager.SendToSDKProxy. Each action builds that JSON on the one shared
 * jsonObj by setting eventName and, for most actions, a fresh eventData object.
 */
package com.garlatra.brivadex

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.text.TextUtils

import com.alibaba.fastjson.JSONObject

import com.GF.framework.SDKProxyManager
import com.dratetor.router.launcher.Proxyer
import com.garlatra.brivadex.gameinfo.GameSplashInfo
import com.garlatra.brivadex.permission.core.IPermissionCallback
import com.garlatra.brivadex.ycsdkstep.YCPermissionGuideEnum

/**
 * The private constructor makes the companion's instance the only way to obtain a BRIVADEX, so
 * jsonObj below is shared by every caller.
 */
class BRIVADEX private constructor(){


    /**
     * Shared envelope reused by every asynchronous call. Each call overwrites eventName, but
     * eventData is replaced only by calls that build one. A call that sets only eventName, such as
     * init(), login, logout or exit, therefore sends the eventData left by the most recent call
     * that stored one.
     */
    var jsonObj = JSONObject()

    companion object {
        // @JvmStatic exposes instance to Java as BRIVADEX.getInstance(). Kotlin's default lazy mode
        // is synchronized, so only one BRIVADEX is ever created.
        @JvmStatic
        val instance: BRIVADEX by lazy { BRIVADEX() }
    }






    /**
     * 设置当前的Activity
     */
    fun setActivity(activity: Activity) {
        // Stores the Activity as Proxyer's context without forwarding any lifecycle event;
        // doSplash and onCreate assign the same field themselves.
        Proxyer.getInstance().context = activity
    }

    /**
     * 启动广告，或者闪屏页
     */
    fun doSplash(activity: Activity, info:GameSplashInfo?){
        Proxyer.getInstance().context = activity
        // The splash request goes to Proxyer by event name once the context is set, rather than as
        // JSON through SDKProxyManager like the other actions.
        Proxyer.getInstance().eventHandler("doSplash")
    }

    /**
     * 对应Activity的onCreate 生命周期
     */
    fun onCreate(activity: Activity){
        Proxyer.getInstance().context = activity
        // Assigns the context and then forwards onCreate with the same Activity, so a caller need
        // not call setActivity beforehand.
        Proxyer.getInstance().onCreate(activity)
    }

    /**
     * 对应Activity的onActivityResult生命周期方法
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?){
        // A null result Intent is replaced with a new empty Intent, so Proxyer always receives a
        // non-null one, for example when an Activity finishes without returning data.
        Proxyer.getInstance().onActivityResult(requestCode,resultCode,data?:Intent())
    }

    /**
     * 对应Activity的onNewIntent生命周期方法
     */
    fun onNewIntent(intent: Intent){
        // Unlike onCreate, this and the remaining lifecycle forwards leave Proxyer's context as
        // whatever Activity setActivity, doSplash or onCreate last stored.
        Proxyer.getInstance().onNewIntent(intent)
    }

    /**
     * 对应Activity的onConfigurationChanged生命周期方法
     */
    fun onConfigurationChanged(newConfig: Configuration){
        Proxyer.getInstance().onConfigurationChanged(newConfig)
    }

    /**
     * 对应Activity的onRequestPermissionsResult生命周期方法
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray){
        Proxyer.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


    /**
     * 对应Activity的onDestroy生命周期方法
     */
    fun onDestroy(){
        Proxyer.getInstance().onDestroy()
    }

    /**
     * 对应Activity的onBackPressed生命周期方法
     */
    fun onBackPressed(){
        Proxyer.getInstance().onBackPressed()
    }

    /**
     * 对应Activity的onPause生命周期方法
     */
    fun onPause(){
        Proxyer.getInstance().onPause()
    }

    /**
     * 对应Activity的onStart生命周期方法
     */
    fun onStart(){
        Proxyer.getInstance().onStart()
    }

    /**
     * 对应Activity的onStop生命周期方法
     */
    fun onStop(){
        Proxyer.getInstance().onStop()
    }

    /**
     * 对应Activity的onRestart生命周期方法
     */
    fun onRestart(){
        Proxyer.getInstance().onRestart()
    }

    /**
     * 对应Activity的onResume生命周期方法
     */
    fun onResume(){
        Proxyer.getInstance().onResume()
    }


    fun doSetDebug(status: Boolean?){
    }

    //同步调用方法
    fun getChannelCode():String?{
        // Each synchronous getter returns whatever SDKProxyManager.GetSDKValue gives for its key
        // name, as the String? it gives.
        return  SDKProxyManager.GetSDKValue("ChannelCode")
    }
    fun getChannelVersion():String?{
        return  SDKProxyManager.GetSDKValue("ChannelVersion")
    }
    fun getProjectId():String?{
        return  SDKProxyManager.GetSDKValue("ProjectId")
    }
    fun getIMEI():String?{
        // Queries the same DeviceID key as getDeviceID below, not a separate IMEI key.
        return  SDKProxyManager.GetSDKValue("DeviceID")
    }
    fun getAdCode():String?{
        return  SDKProxyManager.GetSDKValue("AdCode")
    }
    fun getSystemVersion():String?{
        return  SDKProxyManager.GetSDKValue("SystemVersion")
    }

    fun getVersionName():String?{
        return  SDKProxyManager.GetSDKValue("VersionName")
    }
    fun getVersionCode():String?{
        return  SDKProxyManager.GetSDKValue("VersionCode")
    }
    fun getDeviceModel():String?{
        return  SDKProxyManager.GetSDKValue("DeviceModel")
    }
    fun getDeviceMac():String?{
        return  SDKProxyManager.GetSDKValue("DeviceMac")
    }
    fun getDeviceID():String?{
        return  SDKProxyManager.GetSDKValue("DeviceID")
    }
    fun getBuglyId():String?{
        return  SDKProxyManager.GetSDKValue("BuglyId")
    }
    fun getCrcValue():String?{
        return  SDKProxyManager.GetSDKValue("CrcValue")
    }
    fun getHasRequisiteSelfPermissions():String?{
        return  SDKProxyManager.GetSDKValue("HasRequisiteSelfPermissions")
    }
    fun getHasSelfPermissions(permissions:Array<String>?):String?{
        // Permission names are joined with a backtick into one second argument, so [CAMERA,
        // RECORD_AUDIO] becomes CAMERA`RECORD_AUDIO and an empty array becomes an empty string. A
        // null array throws NullPointerException at the !! before any lookup happens.
        return  SDKProxyManager.GetSDKValue("HasSelfPermissions", TextUtils.join("`",permissions!!))
    }
    fun getFirstReportTime():String?{
        return  SDKProxyManager.GetSDKValue("FirstReportTime")
    }
    fun getGameInfo():String?{
        return  SDKProxyManager.GetSDKValue("GameInfo")
    }
    /**
     * Flags and numbers such as IsEmulator or BatteryLevel also come back as String?, so callers
     * must parse them and handle null themselves.
     */
    fun getIsEmulator():String?{
        return  SDKProxyManager.GetSDKValue("IsEmulator")
    }
    fun getBatteryLevel():String?{
        return  SDKProxyManager.GetSDKValue("BatteryLevel")
    }
    fun getSDTotalSize():String?{
        return  SDKProxyManager.GetSDKValue("SDTotalSize")
    }
    fun getSDAvailableSize():String?{
        return  SDKProxyManager.GetSDKValue("SDAvailableSize")
    }
    fun getRecRecordState():String?{
        return  SDKProxyManager.GetSDKValue("RecRecordState")
    }
    fun getRecLastVideoDuration():String?{
        return  SDKProxyManager.GetSDKValue("RecLastVideoDuration")
    }
    fun getRecLastVideoFileSize():String?{
        return  SDKProxyManager.GetSDKValue("RecLastVideoFileSize")
    }
    fun getRecUploadProgress(handle: String?):String?{
        // A null handle throws NullPointerException at the !!; otherwise the handle is passed as
        // the second argument of the RecUploadProgress lookup.
        return  SDKProxyManager.GetSDKValue("RecUploadProgress", handle!!)
    }
    fun getSDKUid():String?{
        return  SDKProxyManager.GetSDKValue("SDKUid")
    }
    fun getObbPath():String?{
        return  SDKProxyManager.GetSDKValue("ObbPath")
    }
    fun getFBIsLogin():String?{
        return  SDKProxyManager.GetSDKValue("FBIsLogin")
    }
    fun getDeviceLanguage():String?{
        return  SDKProxyManager.GetSDKValue("DeviceLanguage")
    }
    fun getAdvChannel():String?{
        return  SDKProxyManager.GetSDKValue("AdvChannel")
    }
    fun getCarrier():String?{
        return  SDKProxyManager.GetSDKValue("Carrier")
    }
    fun getCarrierName():String?{
        return  SDKProxyManager.GetSDKValue("CarrierName")
    }
    fun getGaid():String?{
        return  SDKProxyManager.GetSDKValue("Gaid")
    }
    fun getArParams():String?{
        return  SDKProxyManager.GetSDKValue("ArParams")
    }
    fun getPackageName():String?{
        return  SDKProxyManager.GetSDKValue("PackageName")
    }

    //异步调用方法
    fun zhifu(cash: String?, callbackInfo: String?, callbackUrl: String?, count: String?, orderNo: String?, productId: String?, shopImageName: String?, roleId: String?, roleName: String?, roleLevel: String?, serverId: String?, serverName: String?){
        // Builds a fresh eventData holding all twelve order and role arguments, each under its own
        // parameter name, for a doPay event.
        var eventData = JSONObject()
        eventData.put("cash",cash)
        eventData.put("callbackInfo",callbackInfo)
        eventData.put("callbackUrl",callbackUrl)
        eventData.put("count",count)
        eventData.put("orderNo",orderNo)
        eventData.put("productId",productId)
        eventData.put("shopImageName",shopImageName)
        eventData.put("roleId",roleId)
        eventData.put("roleName",roleName)
        eventData.put("roleLevel",roleLevel)
        eventData.put("serverId",serverId)
        eventData.put("serverName",serverName)

        jsonObj.put("eventName","doPay")
        jsonObj.put("eventData",eventData)
        // jsonObj is serialized at the moment of the call, so later changes to the shared object
        // cannot alter a string that has already been sent.
        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    fun init(){
        // Sets only eventName, so the message carries any eventData still in jsonObj from an
        // earlier call, unlike the two overloads below, which each build their own.
        jsonObj.put("eventName","doInit")
        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    fun checkToken(json: String?){
        val eventData = JSONObject()
        eventData.put("tokenJson",json)
        // The token JSON string is stored whole under tokenJson and is not parsed into separate
        // eventData fields.
        jsonObj.put("eventName","doCheckToken")
        jsonObj.put("eventData",eventData)
        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    fun init(isUseHttps: String?,isInReviewState: String?,isUseReviewUrl: String?,gfSdkType: String?){
        val eventData = JSONObject()
        // The keys here use snake_case (is_use_https, is_in_review_state, is_use_review_url,
        // gf_sdk_type), and the values stay as the strings passed in.
        eventData.put("is_use_https",isUseHttps)
        eventData.put("is_in_review_state",isInReviewState)
        eventData.put("is_use_review_url",isUseReviewUrl)
        eventData.put("gf_sdk_type",gfSdkType)
        jsonObj.put("eventName","doInit")
        jsonObj.put("eventData",eventData)
        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    fun init(isUseHttps: String?,isInReviewState: String?,isUseReviewUrl: String?,gfSdkType: String?,isMainLand: String?){
        val eventData = JSONObject()
        eventData.put("is_use_https",isUseHttps)
        eventData.put("is_in_review_state",isInReviewState)
        eventData.put("is_use_review_url",isUseReviewUrl)
        eventData.put("gf_sdk_type",gfSdkType)
        // The only difference from the four-argument init is this extra camelCase isMainLand
        // entry.
        eventData.put("isMainLand",isMainLand)
        jsonObj.put("eventName","doInit")
        jsonObj.put("eventData",eventData)
        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    fun showRealNameRegister(isForce: String?){
        val eventData = JSONObject()
        // showRealNameRegister and showAntiAddictionQuery send the same isForce field and differ
        // only in eventName.
        eventData.put("isForce",isForce)
        jsonObj.put("eventName","doShowRealNameRegister")
        jsonObj.put("eventData",eventData)
        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    fun doCertificationState(age: String?){
        val eventData = JSONObject()
        eventData.put("age",age)
        jsonObj.put("eventName","doCertificationState")
        jsonObj.put("eventData",eventData)
        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    fun showAntiAddictionQuery(isForce: String?){
        val eventData = JSONObject()
        eventData.put("isForce",isForce)
        jsonObj.put("eventName","doShowAntiAddictionQuery")
        jsonObj.put("eventData",eventData)
        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    fun showUserHome(){
        // Like init(), these eventName-only actions (showUserHome, logout, login, exit,
        // closeSplash, checkVersion, checkRequisitePermissions) do not touch eventData in jsonObj.
        jsonObj.put("eventName","doShowUserHome")
        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    fun logout(){
        jsonObj.put("eventName","doLogout")
        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    fun login(){
        jsonObj.put("eventName","doLogin")
        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    fun enterGame(){
        val eventData = JSONObject()
        // enterGame, createRole and levelChange all send eventName updateRoleInfo and differ only
        // in eventData.Name: EnterGame, CreateRole or statistic_level_event. None of them attaches
        // role details.
        eventData.put("Name","EnterGame")
        jsonObj.put("eventName","updateRoleInfo")
        jsonObj.put("eventData",eventData)
        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    fun createRole(){
        val eventData = JSONObject()
        eventData.put("Name","CreateRole")
        jsonObj.put("eventName","updateRoleInfo")
        jsonObj.put("eventData",eventData)
        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    fun levelChange(){
        val eventData = JSONObject()
        eventData.put("Name","statistic_level_event")
        jsonObj.put("eventName","updateRoleInfo")
        jsonObj.put("eventData",eventData)
        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    fun exit(){
        jsonObj.put("eventName","doExit")
        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    fun closeSplash(){
        jsonObj.put("eventName","doCloseSplash")
        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }
    fun updataScore(userScore: String?,topId: String?){
        val eventData = JSONObject()
        // Both arguments go into eventData unchanged under userScore and topId.
        eventData.put("userScore",userScore)
        eventData.put("topId",topId)
        jsonObj.put("eventName","doUpdataScore")
        jsonObj.put("eventData",eventData)
        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    fun checkVersion(){
        jsonObj.put("eventName","doCheckVersion")
        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    fun showFloat(type: String?){
        val eventData = JSONObject()
        // The type string is sent unchanged as the only eventData field.
        eventData.put("type",type)
        jsonObj.put("eventName","doShowFloat")
        jsonObj.put("eventData",eventData)
        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    fun checkRequisitePermissions(){
        jsonObj.put("eventName","doCheckRequisitePermissions")
        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    fun checkPermissions(permissions:Array<String>){
        val eventData = JSONObject()
        var str = StringBuilder()
        // Builds the same backtick-separated form as getHasSelfPermissions by appending a backtick
        // after every name. For example, [A, B] becomes A`B` here.
        permissions.forEach {
            str.append(it).append("`")
        }
        // The trailing backtick is cut off, so A`B` becomes A`B. An empty array leaves the builder
        // empty and sends an empty string, which avoids calling substring(0, -1).
        eventData.put("permissions", if (str.isNotEmpty()) str.substring(0,str.length-1).toString() else "")
        jsonObj.put("eventName","doCheckPermissions")
        jsonObj.put("eventData",eventData)
        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    fun doCheckYcPermission(guideEnum: YCPermissionGuideEnum?, callback: IPermissionCallback?){

    }



}
