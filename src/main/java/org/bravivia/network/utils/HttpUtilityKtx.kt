/*
 * Turns the callback-based HttpUtility requests into suspend functions. Each builds a
 * StringCallback and suspends until it fires: the success branch resumes the coroutine with the
 * response text, and both error overloads resume it with an exception. Callers therefore get a
 * String back or see a thrown Exception.
 */
package org.bravivia.network.utils

import com.obbedex.http.HttpUtility
import com.obbedex.http.callback.StringCallback
import com.obbedex.http.config.FileInput
import com.obbedex.http.config.HttpMethod
import okhttp3.Call
import okhttp3.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Sends a GET with null as the third argument. The response string is passed through unchanged.
 */
suspend fun requestByGet(url: String) = suspendCoroutine<String> { continuation ->
    HttpUtility.getInstance()
            .execute(HttpMethod.GET, url, null, object : StringCallback() {

                // suspendCoroutine allows only one resume, so each request must fire at most one
                // of these callbacks.
                override fun onResponse(response: String) {

                    continuation.resume(response)
                }

                override fun onError(call: Call, e: Exception) {
                    super.onError(call, e)

                    // The original exception becomes the cause of a new Exception, so callers must
                    // check cause to get the original type.
                    continuation.resumeWithException(Exception(e))
                }

                // This overload also receives the Response, but only the exception reaches the
                // caller.
                override fun onError(call: Call, response: Response, e: Exception) {
                    super.onError(call, response, e)
                    continuation.resumeWithException(Exception(e))
                }
            })
}

/**
 * files defaults to null and is passed with params to the four-argument execute overload.
 */
suspend fun requestByPostForm(url: String,
                              params: Map<String, String>,
                              files: List<FileInput>? = null) = suspendCoroutine<String> { continuation ->
    HttpUtility.getInstance()
            .execute(url, params, files, object : StringCallback() {
                override fun onResponse(response: String?) {
                    // A null body resumes with the text {}, so the caller always gets a non-null
                    // String.
                    continuation.resume(response ?: "{}")
                }

                override fun onError(call: Call, e: Exception) {
                    super.onError(call, e)
                    continuation.resumeWithException(Exception(e))
                }

                override fun onError(call: Call, response: Response, e: Exception) {
                    super.onError(call, response, e)
                    continuation.resumeWithException(Exception(e))
                }
            })
}
