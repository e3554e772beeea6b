/*
 * Creates an order by posting the given params to createOrder.do through RequestHelper. It
 * forwards the body to onSuccess and logs each error before passing the Call and exception to
 * onFailure.
 */
package com.GF.framework.request

import com.obbedex.http.callback.StringCallback
import com.dratetor.router.internal.Debugger
import com.dratetor.router.listener.RequestListener
import okhttp3.Call
import okhttp3.Response

object ZhifuRequest {
    fun request(params: Map<String, String>?, listener: RequestListener) {
        try {
            RequestHelper.request("createOrder.do", params, object : StringCallback() {
                override fun onResponse(response: String) {
                    listener.onSuccess(response)
                }

                override fun onError(call: Call?, e: Exception) {
                    Debugger.info(e.message.toString())
                    listener.onFailure(call,e)
                }

                override fun onError(call: Call, response: Response?, e: Exception) {
                    Debugger.info(e.message.toString())
                    listener.onFailure(call,e)
                }
            })
        } catch (e: Exception) {
            // An exception while starting the request is only logged, and the listener hears
            // nothing.
            Debugger.info(e.message.toString())
        }

    }
}
