/*
 * Sets the user-agent header on every outgoing request to the current userAgent, replacing any
 * existing value; until assigned, the header is empty.
 */
package sdk.proxy.component

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class PublicParamsInterceptor : Interceptor {
    
    var userAgent = ""

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        builder.header("user-agent", userAgent)
        val request = builder.build()
        return chain.proceed(request)
    }

}
