/*
 * Sends a form POST requested from JavaScript through HttpUtility and reports the outcome as a map
 * on the promise. The promise is resolved on success and in both error callbacks, and
 * requestSuccess tells JavaScript which case it got.
 */
package sdk.proxy.component.react.module

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.obbedex.http.HttpUtility
import com.obbedex.http.callback.StringCallback
import com.obbedex.http.config.HttpMethod
import okhttp3.Call
import okhttp3.Response
import okhttp3.OkHttpClient

class HttpModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    private val client = OkHttpClient.Builder().build()

    override fun getName(): String {
        return "HttpModule"
    }

    @ReactMethod
    fun postForm(url: String, requestType: Int, params: ReadableMap, promise: Promise) {
        // Every value is read with getString, so the form map passed to execute holds only
        // strings.
        val map = mutableMapOf<String, String>()
        val iterator = params.keySetIterator()
        while (iterator.hasNextKey()) {
            val key = iterator.nextKey()
            map[key] = params.getString(key)
        }
        try {
            HttpUtility.getInstance().execute(HttpMethod.POST, url, map, object : StringCallback() {
                override fun onResponse(response: String) {
                    val result = Arguments.createMap()
                    result.putString("url", url)
                    // requestType is only echoed back in the result and is never sent with the
                    // request, so a caller can tell results apart by it.
                    result.putInt("requestType", requestType)
                    result.putBoolean("requestSuccess", true)
                    result.putString("json", response)
                    promise.resolve(result)
                }

                override fun onError(call: Call?, e: Exception?) {
                    val result = Arguments.createMap()
                    result.putString("url", url)
                    result.putInt("requestType", requestType)
                    result.putBoolean("requestSuccess", false)
                    // This is the exception text, which may be null.
                    result.putString("message", e?.message)
                    promise.resolve(result)
                }

                override fun onError(call: Call?, response: Response?, e: Exception?) {
                    val result = Arguments.createMap()
                    result.putString("url", url)
                    result.putInt("requestType", requestType)
                    result.putBoolean("requestSuccess", false)
                    // For a 404 with reason Not Found this reads errorCode = 404，desc = Not Found.
                    // With no response, both parts read null.
                    result.putString("message", "errorCode = ${response?.code()}，desc = ${response?.message()}")
                    promise.resolve(result)
                }
            })
        } catch (e: Exception) {
            // Exceptions thrown while starting the request are printed here and are not passed to
            // JavaScript.
            e.printStackTrace()
        }
    }
}
