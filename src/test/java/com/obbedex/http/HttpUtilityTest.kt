package com.obbedex.http

import android.os.Looper
import com.obbedex.http.callback.StringCallback
import com.obbedex.http.config.HttpMethod
import com.sun.net.httpserver.HttpServer
import okhttp3.Call
import okhttp3.Response
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class HttpUtilityTest {

    private lateinit var server: HttpServer
    private var requestBody = ""
    /**
     * The status the handler answers with; a test sets it before its request.
     */
    private var status = 200

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port, which url() reads back.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/form") { exchange ->
            requestBody = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val answer = "got $requestBody".toByteArray()
            exchange.sendResponseHeaders(status, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
    }

    @After
    fun stopServer() {
        server.stop(0)
    }

    private fun url() = "http://127.0.0.1:${server.address.port}/form"

    /**
     * Callbacks are posted to the main looper, which Robolectric runs only when idled, so it is
     * idled while waiting for up to 10 seconds. A timeout does not fail here; the assertions that
     * follow do.
     */
    private fun waitOnMainLooper(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun postSendsTheFormAndAnswersOnTheMainLooper() {
        var body: String? = null
        var onMain = false
        HttpUtility.getInstance().execute(HttpMethod.POST, url(), mapOf("name" to "a b", "id" to "7"), object : StringCallback() {
            override fun onResponse(response: String) {
                onMain = Looper.myLooper() == Looper.getMainLooper()
                body = response
            }
        })
        waitOnMainLooper { body != null }

        // The form is URL-encoded with a space written as %20, not +.
        assertEquals("name=a%20b&id=7", requestBody)
        assertEquals("got name=a%20b&id=7", body)
        assertTrue(onMain)
    }

    @Test
    fun errorStatusReachesOnErrorWithTheResponse() {
        status = 500
        var code = 0
        var text = ""
        HttpUtility.getInstance().execute(HttpMethod.POST, url(), mapOf("id" to "7"), object : StringCallback() {
            override fun onResponse(response: String) {
                text = "onResponse"
            }

            override fun onError(call: Call?, response: Response?, e: Exception) {
                // A 500 goes to onError together with the response, whose body can still be read.
                code = response!!.code()
                text = response.body()!!.string()
            }
        })
        // Waits for either callback, so a wrong one fails the assertions instead of waiting out
        // the timeout.
        waitOnMainLooper { code != 0 || text.isNotEmpty() }

        assertEquals(500, code)
        assertEquals("got id=7", text)
    }
}
