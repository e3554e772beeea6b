/*
 * Every callback sends the same payload shape: code "100" for success or "101" for error and
 * cancel, with an empty obj and an empty msg. That payload is wrapped in a doShare event for Unity
 * and followed by the matching game event. The Twitter callbacks build this inline, and the
 * Facebook callbacks go through sendResult. Successes from either platform also record a
 * collection event with "4" and the platform name. ToolHelper.gameProxyTool() is fetched again for
 * each step, and when it returns null that step is skipped.
 */
package sdk.proxy.component

import com.alibaba.fastjson.JSONObject
import com.zaltador.collect.tools.AcquisitionTools
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ProxyPool
import com.twitter.sdk.ShareCallBackListener

/**
 * Turns Twitter and Facebook share results into a "doShare" event for Unity plus a share_success or
 * share_failed game event.
 */
class ShareListener : ShareCallBackListener, FacebookCallback<Any> {

  override fun shareSuccess() {
    Debugger.info("twitter share success")
    val obj = JSONObject()
    obj["code"] = "100"
    obj["obj"] = JSONObject()
    obj["msg"] = ""

    // Wrapped so a failure in collection cannot stop the Unity event and the game event below from
    // being sent.
    try {
      val context = ProxyPool.getInstance().context
      AcquisitionTools.getInstance().collectEvent(context,"4", "", "Twitter", "")
    } catch (e: Exception) {
      e.printStackTrace()
    }

    val eve = ToolHelper.gameProxyTool()?.createEvent("doShare", obj)
    ToolHelper.gameProxyTool()?.callUnity(eve.toString())

    ToolHelper.gameProxyTool()?.onProxyToGameSafe("event_share_success", "event_share_success")

  }

  override fun shareError() {
    Debugger.info("twitter share error")
    val obj = JSONObject()
    obj["code"] = "101"
    obj["obj"] = JSONObject()
    obj["msg"] = ""
    val eve = ToolHelper.gameProxyTool()?.createEvent("doShare", obj)
    ToolHelper.gameProxyTool()?.callUnity(eve.toString())

    ToolHelper.gameProxyTool()?.onProxyToGameSafe("event_share_failed", "event_share_failed")
  }

  /**
   * Cancel is reported exactly like an error, so Unity and the game cannot tell the two apart.
   */
  override fun shareCancel() {
    Debugger.info("twitter share cancel")
    val obj = JSONObject()
    obj["code"] = "101"
    obj["obj"] = JSONObject()
    obj["msg"] = ""
    val eve = ToolHelper.gameProxyTool()?.createEvent("doShare", obj)
    ToolHelper.gameProxyTool()?.callUnity(eve.toString())

    ToolHelper.gameProxyTool()?.onProxyToGameSafe("event_share_failed", "event_share_failed")
  }

  /**
   * The share result object is not read; only the fact of success is reported.
   */
  override fun onSuccess(result: Any) {
    Debugger.info("facebook share success")
    try {
      AcquisitionTools.getInstance().collectEvent(ProxyPool.getInstance().context, "4", "", "Facebook", "")
    } catch (e: Exception) {
      e.printStackTrace()
    }
    sendResult("100", "event_share_success")
  }

  override fun onCancel() {
    Debugger.info("facebook share cancel")
    sendResult("101", "event_share_failed")
  }

  override fun onError(error: FacebookException?) {
    // The exception only reaches the debug log; Unity receives the same "101" payload as a cancel.
    Debugger.info("facebook share error, $error")
    sendResult("101", "event_share_failed")
  }

  /**
   * The code value goes into the doShare payload, and gameEvent is passed as both arguments of
   * onProxyToGameSafe, for example "event_share_success" twice.
   */
  private fun sendResult(code: String, gameEvent: String) {
    val obj = JSONObject()
    obj["code"] = code
    obj["obj"] = JSONObject()
    obj["msg"] = ""
    val eve = ToolHelper.gameProxyTool()?.createEvent("doShare", obj)
    ToolHelper.gameProxyTool()?.callUnity(eve.toString())
    ToolHelper.gameProxyTool()?.onProxyToGameSafe(gameEvent, gameEvent)
  }
}
