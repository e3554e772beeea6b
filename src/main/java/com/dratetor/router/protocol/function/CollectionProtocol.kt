/*
 * Declares a collection interface in which nine members report events by taking a CollectInfo and
 * returning nothing. getImei, getMac, getSimCardCourtryCodeAndWorkCode and gaid return identifiers
 * as Strings. Other members take a ChannelInfo, Params or plain Strings for login, level, upload
 * and environment settings, and the interface also carries start, activate and a permission-result
 * hook.
 */
package com.dratetor.router.protocol.function

import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.utils.Params

interface CollectionProtocol {
    fun collectEvent(info: CollectInfo)

    fun collectZhifuBehavior(info: CollectInfo)

    fun collectGameDownload(info: CollectInfo)

    fun collectGameBehaviour(info: CollectInfo)

    fun collectApplication(info: CollectInfo)

    fun collectGameStart(info: CollectInfo)

    fun sdkLoginFinish(channelInfo: ChannelInfo)

    fun levelChange(params: Params)

    /**
     * The return type is non-null String, so an implementor with no value must still return some
     * string.
     */
    fun getImei(): String

    fun getMac(): String

    fun getSimCardCourtryCodeAndWorkCode(): String

    fun reportEventToGam(info: CollectInfo)

    fun setLocalEnv(location: String)

    fun uploadLogFile(logFilePath: String)

    /**
     * Both parameters are plain Strings, so passing the path first and the account second still
     * compiles.
     */
    fun uploadImgFile(accountId: String, imgFilePath: String)

    fun doGAIDTask()

    fun networkError(info: CollectInfo)

    fun setDebugLog(isDebug: Boolean)

    fun start()

    fun activate()

    fun collectSdkPatchDownload(info: CollectInfo)

    fun gaid(): String

    /**
     * No request code is passed, so an implementor matches results by position: under Android's
     * convention, grantResults[i] belongs to permissions[i].
     */
    fun onRequestPermissionsResult(permissions:Array<out String>, grantResults:IntArray)

}
