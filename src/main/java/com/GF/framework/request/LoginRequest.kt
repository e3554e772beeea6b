/*
 * Posts the given params to login.do through RequestHelper and hands the response body to the
 * listener's onSuccess.
 */
package com.GF.framework.request

import com.obbedex.http.callback.StringCallback
import com.dratetor.router.internal.Debugger
import com.dratetor.router.listener.RequestListener

object LoginRequest {
    fun request(params: Map<String, String>?, listener: RequestListener) {
        // Only onResponse is overridden here. An exception thrown while the request starts is
        // logged and swallowed.
        try {
            RequestHelper.request("login.do", params,
                    object : StringCallback() {
                        override fun onResponse(response: String) {
                            listener.onSuccess(response)
                        }
                    })
        } catch (e: Exception) {
            Debugger.info(e.message.toString())
        }

    }
}
