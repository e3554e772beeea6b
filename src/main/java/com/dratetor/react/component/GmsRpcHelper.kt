/*
 * Turns a messaging RPC response bundle into a token string. It prefers registration_id, then
 * unregistered; for an error, a null bundle or an unrecognised bundle it logs the cause and
 * returns an empty string.
 */
package com.dratetor.react.component

import android.os.Bundle
import android.util.Log

object GmsRpcHelper {

    @JvmStatic
    fun handleResponse(response: Bundle?): String {
        if (response == null) {
            Log.e("FirebaseMessaging", "SERVICE_NOT_AVAILABLE")
            return ""
        }
        return response.getString("registration_id") ?:
        response.getString("unregistered") ?:
        response.getString("error")?.let { error ->
            when (error) {
                "RST" -> Log.e("FirebaseMessaging", "INSTANCE_ID_RESET")
                else -> Log.e("FirebaseMessaging", error)
            }
            ""
        } ?: Log.e("FirebaseMessaging", "SERVICE_NOT_AVAILABLE Unexpected response: $response").let{
            ""
        }
    }
}
