package sdk.proxy.rn

import android.os.Looper
import android.view.Gravity
import android.widget.Toast
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableMap
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.zaltador.publish.PublishActivity
import org.zaltador.publish.PublishMainActivity
import sdk.proxy.component.react.module.ActivityModule
import sdk.proxy.component.react.module.HttpModule
import sdk.proxy.component.react.module.HwyToastModule
import sdk.proxy.component.react.module.ResourceModule
import sdk.proxy.component.react.module.SensorModule

/**
 * JS's calls on the device: activities, the orientation sensor, toasts, resources and HTTP forms.
 */
@RunWith(RobolectricTestRunner::class)
class RnDeviceModulesTest {

    private lateinit var game: PublishActivity

    @Before
    fun startGame() {
        // Each test gets a freshly started game activity, so the started-activity queue holds only
        // this test's intents.
        game = RnTestHost.startGame()
    }

    /**
     * A name that belongs to another module type fails here with ClassCastException.
     */
    private inline fun <reified T> module(name: String): T = RnTestHost.catalyst.getNativeModule(name) as T

    @Test
    fun activityModuleStartsActivitiesAndReportsItsMistakes() {
        val activities = module<ActivityModule>("ActivityModule")
        val started = RnTestHost.RecordingPromise()
        // Each key and value pair becomes an intent extra and keeps its JSON type: "rn" becomes a
        // string extra, 3 an int extra.
        activities.startActivity(
            "{\"className\":\"${PublishMainActivity::class.java.name}\",\"params\":[{\"key\":\"from\",\"value\":\"rn\"},{\"key\":\"count\",\"value\":3}]}",
            started
        )
        // A started activity resolves with null.
        assertNull(started.await().value)
        val intent = shadowOf(game).nextStartedActivity
        assertEquals(PublishMainActivity::class.java.name, intent.component!!.className)
        assertEquals("rn", intent.getStringExtra("from"))
        assertEquals(3, intent.getIntExtra("count", 0))

        // dataParts needs a scheme, a part and a fragment: with one, the error text comes back.
        val broken = RnTestHost.RecordingPromise()
        activities.startActivity("{\"className\":\"x.Y\",\"dataParts\":[\"https\"]}", broken)
        // The error comes back as the promise's value, not as a rejection.
        assertTrue(broken.await().value.toString(), broken.value.toString().contains("IndexOutOfBounds"))

        val other = RnTestHost.RecordingPromise()
        activities.isAppInstall("com.example.not.installed", other)
        assertEquals(false, other.await().value)
    }

    @Test
    fun sensorToastAndResourceModules() {
        // No reading from the orientation sensor yet.
        val orientation = RnTestHost.RecordingPromise()
        module<SensorModule>("SensorModule").getOrientation(orientation)
        // -1 means no orientation reading has come yet.
        assertEquals(-1, orientation.await().value)

        module<HwyToastModule>("HwyToastModule").show("Saved", Toast.LENGTH_SHORT)
        // The toast is shown from the main looper, so the looper is run before the text is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())

        val resources = module<ResourceModule>("ResourceModule")
        // Resource constants carry Gravity values by name.
        assertEquals(Gravity.CENTER, resources.constants["CENTER"])
        // A colour the app does not have comes back empty.
        val color = RnTestHost.RecordingPromise()
        resources.getColor("no_such_color", color)
        assertEquals("", color.await().value)
    }

    @Test
    fun httpModulePostsTheFormAndAnswersWithTheReply() {
        // The address comes from JS: a form server of the test's own on this machine.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        var form = ""
        server.createContext("/rn/form") { exchange ->
            form = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val answer = "{\"saved\":true}".toByteArray()
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
        try {
            val base = "http://127.0.0.1:${server.address.port}"
            val http = module<HttpModule>("HttpModule")

            val posted = RnTestHost.RecordingPromise()
            http.postForm("$base/rn/form", 7, JavaOnlyMap.of("name", "Ann"), posted)
            val reply = posted.await().value as ReadableMap
            assertEquals(true, reply.getBoolean("requestSuccess"))
            // The requestType passed in comes back unchanged, so a caller can tell its replies
            // apart.
            assertEquals(7, reply.getInt("requestType"))
            assertEquals("{\"saved\":true}", reply.getString("json"))
            // The map is sent form-encoded: {name: "Ann"} becomes "name=Ann".
            assertEquals("name=Ann", form)

            // A path the server does not have resolves with requestSuccess false.
            val lost = RnTestHost.RecordingPromise()
            // No handler is registered for this path, so the HTTP server answers 404.
            http.postForm("$base/rn/no-such-form", 8, JavaOnlyMap.of("name", "Ann"), lost)
            val failed = lost.await().value as ReadableMap
            assertEquals(false, failed.getBoolean("requestSuccess"))
            assertTrue(failed.getString("message"), failed.getString("message").contains("404"))
        } finally {
            // In finally, so the port is freed even when an assert fails; 0 means no wait for open
            // exchanges.
            server.stop(0)
        }
    }
}
