package sdk.proxy.push

import android.app.Activity
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.os.Environment
import android.util.Base64
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.ObbProtocol
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import sdk.proxy.component.ObbDownloaderService
import java.io.File
import java.security.KeyPairGenerator

@RunWith(RobolectricTestRunner::class)
class ObbCheckTest {
    /**
     * A getter, so each use reads the application Robolectric built for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var game: RecordingGameProxy

    @Before
    fun setUp() {
        // install() also empties the recorded messages, so lastObbEvent sees only this test's
        // events.
        game = RecordingGameProxy.install()
        // A mounted external storage, where the app's OBB folder lives.
        ShadowEnvironment.addExternalDir("sdcard")
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // The component reaches an activity through the pool's context.
        ProxyPool.instance.context = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The channel hands the component the app's licence key (a key made for this test).
        val key = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair().public
        (ComponentPool.instance.getComponent(ObbProtocol::class.java.canonicalName!!) as ObbProtocol)
            .setPublicKey(Base64.encodeToString(key.encoded, Base64.NO_WRAP))
    }

    /**
     * Fails on the spot if the latest message is some other event, instead of reading the wrong
     * fields.
     */
    private fun lastObbEvent(): JSONObject =
        JSON.parseObject(game.unity.last()).also { assertEquals("doCheckObb", it.getString("eventName")) }.getJSONObject("eventData")

    @Test
    fun presentObbLetsTheGameGoOn() {
        // The file name is main.<versionCode>.<packageName>.obb inside the app's OBB folder, which
        // is what makes the check find it.
        val obb = File(app.obbDir, "main.${ToolHelper.appTool()!!.appVersionCode}.${app.packageName}.obb").apply { parentFile!!.mkdirs(); writeText("obb") }

        Proxyer.instance.eventHandler("doCheckObb")

        val event = lastObbEvent()
        assertEquals("100", event.getJSONObject("obj").getString("percent"))
        assertEquals("1", event.getJSONObject("obj").getString("status"))
        // ObbPath answers with the file the check found.
        assertEquals(obb.path, Proxyer.instance.eventHandler("ObbPath"))
    }

    @Test
    fun missingObbStartsTheDownloadUpToTheLicenceRefusal() {
        val service = Robolectric.buildService(ObbDownloaderService::class.java).create()
        // Binding to the downloader gets this created service's binder, so the component talks to
        // the same instance the test drives.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, ObbDownloaderService::class.java), service.get().onBind(Intent()))

        Proxyer.instance.eventHandler("doCheckObb")
        val started = shadowOf(app).nextStartedService
        assertEquals(ObbDownloaderService::class.java.name, started.component?.className)
        // Robolectric only records the start, so the test runs the start command itself with the
        // recorded intent.
        service.withIntent(started).startCommand(0, 1)

        // Earlier doCheckObb events carry other codes, so the wait is for code 15.
        waitUntil { game.unity.isNotEmpty() && lastObbEvent().getJSONObject("obj").getString("code") == "15" }
        val refusal = lastObbEvent()
        assertEquals("Download failed because you may not have purchased this app", refusal.getString("msg"))
        // For code 15, percent carries -15.
        assertEquals("-15", refusal.getJSONObject("obj").getString("percent"))
        // The same refusal text is also posted as a notification.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.last()
        assertEquals("Download failed because you may not have purchased this app",
            notification.extras.getCharSequence("android.text").toString())
    }

    @After
    fun takeOutRecorder() = RecordingGameProxy.uninstall()
}
