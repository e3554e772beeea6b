/*
 * Turns calls from the game side into JSON messages and hands each one, as a string, to
 * SDKProxyManager.SendToSDKProxy. Every method writes an eventName into the single shared jsonObj,
 * and most also build a fresh object from their arguments and store it under eventData before
 * sending. Because jsonObj lives as long as the singleton and nothing is ever removed from it,
 * keys from earlier calls stay in it, so the order of calls decides what each message carries.
 * Access goes through the lazily created instance.
 */
package com.garlatra.brivadex

import com.alibaba.fastjson.JSONObject
import com.GF.framework.SDKProxyManager

/**
 * The private constructor leaves instance as the only way to get an object, so every caller writes
 * into the same jsonObj.
 */
class BRIVADEXFunctions private constructor() {
    /**
     * Shared by all methods and reused across calls. Each call overwrites eventName and, where it
     * takes arguments, eventData, but removes nothing. It is a public var, so outside code can
     * replace or edit it between calls.
     */
    var jsonObj: JSONObject = JSONObject()

    companion object {
        @JvmStatic
        val instance: BRIVADEXFunctions by lazy {
            BRIVADEXFunctions()
        }
    }

    /**
     * Sets only eventName, so the sent string still holds whatever eventData the last
     * argument-taking call stored. On the very first call it has just eventName.
     */
    fun doShowAnnouncement(){
        jsonObj["eventName"] = "doShowAnnouncement"
        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    /**
     * Null arguments are stored as null values. By default fastjson's toString leaves out
     * null-valued keys, so an absent argument yields a missing field rather than an explicit null.
     */
    fun doShare(title: String?, msg: String?, url: String?, imgUrl: String?, imgUrlType: String?, shareType: String?) {
        val obj = JSONObject()
        obj["title"] = title
        obj["msg"] = msg
        obj["url"] = url
        obj["imgUrl"] = imgUrl
        obj["imgUrlType"] = imgUrlType
        obj["shareType"] = shareType

        // eventData is replaced with the new object on each call, so this message carries only
        // these six fields and nothing from earlier payloads.
        jsonObj["eventName"] = "doShare"
        jsonObj["eventData"] = obj

        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    fun doTwitterShare(title: String?, url: String?, sharePath: String?) {
        val obj = JSONObject()
        obj["title"] = title
        obj["url"] = url
        obj["sharePath"] = sharePath

        jsonObj["eventName"] = "twitterShare"
        jsonObj["eventData"] = obj

        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    /**
     * text and imgUrl are fixed values set here, not taken from arguments. Only contentUrl and
     * localImagePath come from the caller, and localImagePath goes out under the key imagePath.
     */
    fun doFaceBookShare(contentUrl: String?, localImagePath: String?) {
        val obj = JSONObject()
        obj["text"] = ""
        obj["imgUrl"] = ""
        obj["contentUrl"] = contentUrl
        obj["imagePath"] = localImagePath

        jsonObj["eventName"] = "faceBookShare"
        jsonObj["eventData"] = obj

        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    fun pickPhoto(quality : String?, value : String?) {
        val obj = JSONObject()
        obj["quality"] = quality
        obj["value"] = value

        jsonObj["eventName"] = "doPickPhoto"
        jsonObj["eventData"] = obj

        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    /**
     * Builds the same payload as pickPhoto. The two messages differ only in eventName.
     */
    fun pickPhotoWithCrop(quality : String?, value : String?) {
        val obj = JSONObject()
        obj["quality"] = quality
        obj["value"] = value


        jsonObj["eventName"] = "doPickPhotoWithCrop"
        jsonObj["eventData"] = obj

        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    fun doMultiPickerPhoto(maxCount : String?, quality : String?, value : String?) {
        val obj = JSONObject()
        obj["maxCount"] = maxCount
        obj["quality"] = quality
        obj["value"] = value

        jsonObj["eventName"] = "doMultiPickerPhoto"
        jsonObj["eventData"] = obj

        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    /**
     * Like every argument-free method here, it leaves the previous eventData in jsonObj, so that
     * data goes out with this event too.
     */
    fun cleanPickerTempFiles() {
        jsonObj["eventName"] = "doCleanPickerTempFiles"

        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    fun scanMediaToPhoto(path : String?) {
        val obj = JSONObject()
        obj["path"] = path

        jsonObj["eventName"] = "doScanMediaToPhoto"
        jsonObj["eventData"] = obj

        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    fun checkObb() {
        jsonObj["eventName"] = "doCheckObb"

        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    fun checkDomain(info: String?){
        val obj = JSONObject()
        obj["info"] = info

        jsonObj["eventName"] = "checkDomain"
        jsonObj["eventData"] = obj

        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    /**
     * Parameters map to keys by position: mId to modleID, pId to pagesID and bId to buttonID. The
     * key spellings are what the receiver sees, so renaming them changes the message format.
     */
    fun collectPageEvent(mId:String?, pId:String?, bId:String?, extraParams:String?, ppi:String?, au:String?){
        val obj = JSONObject()
        obj["modleID"] = mId
        obj["pagesID"] = pId
        obj["buttonID"] = bId
        obj["extraParams"] = extraParams
        obj["ppi"] = ppi
        obj["au"] = au

        jsonObj["eventName"] = "doPageEvent"
        jsonObj["eventData"] = obj

        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    fun startRecRecord(path:String?, env:String?){
        val obj = JSONObject()
        obj["path"] = path
        obj["env"] = env

        jsonObj["eventName"] = "startRecRecord"
        jsonObj["eventData"] = obj

        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    /**
     * For example, after startRecRecord(p, e), this call sends eventName stopRecRecord with
     * eventData still holding path p and env e.
     */
    fun stopRecRecord(){
        jsonObj["eventName"] = "stopRecRecord"

        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    fun uploadRecRecord(uploadUrl:String?, nativePath:String?){
        val obj = JSONObject()
        obj["uploadUrl"] = uploadUrl
        obj["nativePath"] = nativePath

        jsonObj["eventName"] = "doUploadRecRecord"
        jsonObj["eventData"] = obj

        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    fun cancelRecRecord(handle:String?){
        val obj = JSONObject()
        obj["handle"] = handle

        jsonObj["eventName"] = "doCancelRecRecord"
        jsonObj["eventData"] = obj

        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    fun setLanguage(language: String?){
        val obj = JSONObject()
        obj["language"] = language

        jsonObj["eventName"] = "setLanguage"
        jsonObj["eventData"] = obj

        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    /**
     * Sends the same payload shape as checkDomain, with info under the key info. Only eventName
     * tells the two apart.
     */
    fun saveGameInfo(info: String?){
        val obj = JSONObject()
        obj["info"] = info

        jsonObj["eventName"] = "saveGameInfo"
        jsonObj["eventData"] = obj

        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    fun doVoiceTranslate(key: String?){
        val obj = JSONObject()
        obj["key"] = key

        jsonObj["eventName"] = "doVoiceTranslate"
        jsonObj["eventData"] = obj

        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    fun doVoiceRecordStart(path: String?){
        val obj = JSONObject()
        obj["path"] = path

        jsonObj["eventName"] = "doVoiceRecordStart"
        jsonObj["eventData"] = obj

        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    /**
     * If doVoiceRecordStart ran last, its path is still in eventData and is sent again here.
     */
    fun doVoiceRecordStop(){
        jsonObj["eventName"] = "doVoiceRecordStop"

        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    fun doVoiceUpload(uploadUrl: String?){
        val obj = JSONObject()
        obj["uploadUrl"] = uploadUrl

        jsonObj["eventName"] = "doVoiceUpload"
        jsonObj["eventData"] = obj

        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    fun doVoiceDownload(path: String?, downloadUrl: String?){
        val obj = JSONObject()
        obj["path"] = path
        obj["downloadUrl"] = downloadUrl

        jsonObj["eventName"] = "doVoiceDownload"
        jsonObj["eventData"] = obj

        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    fun doVoicePlay(path: String?){
        val obj = JSONObject()
        obj["path"] = path

        jsonObj["eventName"] = "doVoicePlay"
        jsonObj["eventData"] = obj

        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    /**
     * Carries over the eventData from the previous call, which is often the path given to
     * doVoicePlay.
     */
    fun doVoicePlayStop(){
        jsonObj["eventName"] = "doVoicePlayStop"

        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

    /**
     * Carries whatever eventData the most recent argument-taking method stored, the same as the
     * other argument-free methods.
     */
    fun errorStorage(){
        jsonObj["eventName"] = "doErrorStorage"

        SDKProxyManager.SendToSDKProxy(jsonObj.toString())
    }

}
