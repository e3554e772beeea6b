package sdk.proxy.screens

import android.os.Looper
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dratetor.router.pool.EventMethodPool
import com.unity3d.player.UnityPlayer
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import standin.server.GameServer

/**
 * Keeps the tests' requests on this machine: the server stand-in is started, and any host other than
 * the loopback is reached through it as an HTTP proxy, so a fixed address that the code names gets
 * the stand-in's answer (plain http) or a refused tunnel (https), and nothing leaves the machine.
 * It stays for the rest of the run, as the SDK's own threads (statistics, polling) may still be
 * calling after a test has ended.
 */
object LocalNetwork {
    private val throughStandIn = object : ProxySelector() {
        override fun select(uri: URI): List<Proxy> =
            if (uri.host == "127.0.0.1" || uri.host == "localhost") listOf(Proxy.NO_PROXY)
            else listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", GameServer.PORT)))

        // There is no other route to fall back to, so a failed proxy connection is left as the
        // caller's error.
        override fun connectFailed(uri: URI, sa: SocketAddress, ioe: IOException) {
        }
    }

    fun install() {
        GameServer.start()
        ProxySelector.setDefault(throughStandIn)
    }
}

/** Runs the main looper until [done] holds, for work that other threads hand back to it. */
fun idleUntil(what: String, timeoutMs: Long = 20_000, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (true) {
        // Idles before each check, so work already posted runs before done() is asked.
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        if (System.currentTimeMillis() > deadline) fail("timed out waiting for $what")
        Thread.sleep(10)
    }
}

/**
 * Robolectric starts the application for each test, and each start registers every event again:
 * the events are dropped and [register] (a Mediator's init) puts one registration back.
 */
fun registerOnce(events: List<String>, register: () -> Unit) {
    // Dropping every registration of these names first leaves exactly the one register() adds.
    events.forEach { EventMethodPool.instance.removeEvents(it) }
    register()
}

/** The eventData of the Unity replies sent for [eventName]. */
fun unityReplies(eventName: String): List<JSONObject> = synchronized(UnityPlayer.sentMessages) {
    UnityPlayer.sentMessages.map { JSON.parseObject(it[2]) }
        .filter { it.getString("eventName") == eventName }
        .map { it.getJSONObject("eventData") }
}

/** The message the game sends through SDKProxyManager.SendToSDKProxy. */
fun unityEvent(eventName: String, data: Map<String, Any?> = emptyMap()): String =
    JSONObject(mapOf("eventName" to eventName, "eventData" to JSONObject(data).toJSONString())).toJSONString()
