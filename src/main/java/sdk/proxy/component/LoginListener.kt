/*
 * Receives login callbacks from the Twitter and Facebook SDKs. Twitter results are only logged.
 * Facebook results go to Unity as a doFaceBookLogin event: code "100" with the accessToken on
 * success, or "101" with an empty object on failure.
 */
package sdk.proxy.component

import com.alibaba.fastjson.JSONObject

import com.obbedex.fb.callback.FBRequestLoginCallback
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.twitter.sdk.TwitterCallBackListener

class LoginListener : TwitterCallBackListener, FBRequestLoginCallback {
    override fun loginSuccess(userId: String?, userName: String?, twitterToken: String?, twitterSecret: String?) {
        Debugger.info("twitter login success")
    }

    override fun loginError(errorMessage: String?) {
        Debugger.info("twitter login error")
    }

    override fun onSuccess(result: String?) {
        callGameEvent(JSONObject().apply { put("accessToken", result) }, "100")
    }

    override fun onFail(msg: String?) {
        callGameEvent(code = "101")
    }

    override fun beforeRequest() {

    }

    /**
     * Sends nothing when ToolHelper.gameProxyTool() returns null; resultEvent defaults to an empty
     * JSONObject and msg to an empty string.
     */
    private fun callGameEvent(resultEvent: Any = JSONObject(), code: String, msg: String = "") {
        ToolHelper.gameProxyTool()?.callUnity("doFaceBookLogin", code, resultEvent, msg)
    }
}
