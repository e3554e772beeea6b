package sdk.proxy.component.callback

import com.alibaba.fastjson.JSONObject
import com.dratetor.router.helper.CollectionHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.model.ShareInfo
import com.dratetor.router.protocol.function.share.ShareListener
import com.dratetor.router.protocol.function.share.SharePlatformType

import sdk.proxy.component.consts.ShareConstants
import sdk.proxy.component.utils.ShareLog

/**
 * Hands the outcome of a share to the game: a Unity event named after the share's event, with code
 * "100" for success and "101" for cancel or error, then event_share_success or event_share_failed.
 * A success is also collected as the share-success event.
 */
class ShareCallback : ShareListener {

    override fun shareSuccess(info: ShareInfo, type: SharePlatformType) {
        ShareLog.log("ShareCallback|shareSuccess|${type.value}")
        val collectInfo = CollectInfo()
        collectInfo.eb = type.value
        collectInfo.em = ShareConstants.SHARE_CONST_SHARE_SUCCESS
        CollectionHelper.collectEvent(collectInfo)
        // Success is collected before the game is told.
        callGame(info, "100", "", "event_share_success")
    }

    override fun shareCancel(info: ShareInfo, type: SharePlatformType) {
        ShareLog.log("ShareCallback|shareCancel|${type.value}")
        callGame(info, "101", "cancel", "event_share_failed")
    }

    override fun shareError(info: ShareInfo, type: SharePlatformType) {
        ShareLog.log("ShareCallback|shareError|${type.value}")
        callGame(info, "101", "error", "event_share_failed")
    }

    /**
     * Called as a WeChat friends or HWY share begins.
     */
    fun extCallBack(info: ShareInfo, type: SharePlatformType) {
        // Only logs; the game is not told.
        ShareLog.log("ShareCallback|extCallBack|${type.value}|$info")
    }

    private fun callGame(info: ShareInfo, code: String, msg: String, gameEvent: String) {
        val obj = JSONObject()
        obj["code"] = code
        // "obj" is always empty; the outcome is in "code" and "msg", and msg is "" on success.
        obj["obj"] = JSONObject()
        obj["msg"] = msg
        // The tool is looked up on each call; with no tool, nothing reaches the game.
        val eve = ToolHelper.gameProxyTool()?.createEvent(info.eventName, obj)
        ToolHelper.gameProxyTool()?.callUnity(eve.toString())
        // The game event name is passed as both arguments.
        ToolHelper.gameProxyTool()?.onProxyToGameSafe(gameEvent, gameEvent)
    }
}
