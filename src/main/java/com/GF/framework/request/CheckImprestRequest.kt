/*
 * Sends a POST through RequestHelper and passes the body or error to a RequestListener; onFailure
 * only fires once RequestHelper has run out of domains or could not start the call.
 */
package com.GF.framework.request

import android.text.TextUtils
import com.obbedex.http.callback.StringCallback
import com.dratetor.router.listener.RequestListener
import okhttp3.Call
import okhttp3.Response

object CheckImprestRequest {
    fun request(params: MutableMap<String, String>, listener: RequestListener) {
        // Uses remove, not get, so the suffix is never posted as a field. A missing or empty
        // suffix falls back to checkImprest.do.
        var suffix = params.remove("suffix")
        if (TextUtils.isEmpty(suffix)) {
            suffix = "checkImprest.do"
        }
        RequestHelper.request(suffix!!, params,
                object : StringCallback() {
                    override fun onResponse(response: String) {
                        listener.onSuccess(response)
                    }

                    override fun onError(call: Call?, e: Exception) {
                        listener.onFailure(call,e)
                    }

                    override fun onError(call: Call?, response: Response, e: Exception) {
                        listener.onFailure(response,e)
                    }
                })
    }
}
