package sdk.proxy.rn.share

import com.dratetor.react.component.SharePluginModule
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sdk.proxy.rn.RnTestHost
import sdk.proxy.share.idleUntil
import sdk.proxy.share.picture

/** JS has pictures downloaded and copied for sharing through SharePluginModule. */
@RunWith(RobolectricTestRunner::class)
class SharePluginModuleTest {

    @Test
    fun downloadsAndCopiesPictures() {
        RnTestHost.startGame()
        val share = RnTestHost.catalyst.getNativeModule("SharePluginModule") as SharePluginModule
        val source = picture()
        // The picture's address comes from JS: a server of the test's own on this machine.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/pic.jpg") { exchange ->
            exchange.sendResponseHeaders(200, source.length())
            exchange.responseBody.use { it.write(source.readBytes()) }
        }
        server.start()
        try {
            share.downloadImage("http://127.0.0.1:${server.address.port}/pic.jpg")
            // The download answers with an event, not a promise, so the test waits for the event.
            idleUntil { emitted("sharePluginEvent").isNotEmpty() }
            val event = emitted("sharePluginEvent").single() as Map<*, *>
            assertEquals("getImage", event["type"])
            // The downloaded file is compared byte for byte with the source.
            assertTrue(File(event["imagePath"] as String).readBytes().contentEquals(source.readBytes()))
        } finally {
            // Stopped with no delay, even when an assertion fails.
            server.stop(0)
        }

        val copied = RnTestHost.RecordingPromise()
        share.copyFileToSdcard(source.absolutePath, copied)
        // The answer is the copy's path; the copy has the source's length.
        assertEquals(source.length(), File(copied.await().value as String).length())
        // A picture that is not there: the answer is an empty path.
        val missing = RnTestHost.RecordingPromise()
        share.copyFileToSdcard(File(source.parentFile, "gone.png").absolutePath, missing)
        assertEquals("", missing.await().value)
    }
}
