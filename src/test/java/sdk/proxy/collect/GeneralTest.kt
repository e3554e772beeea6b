package sdk.proxy.collect

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.utils.Params
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GeneralTest {

    @Test
    fun browserOpensAndTheScreenCaptureIsSavedWithItsResultToTheGame() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The browser must start from this activity, because the test reads nextStartedActivity
        // from its shadow.
        Proxyer.instance.context = activity
        GameRecorder.install()

        Proxyer.instance.eventHandler("doOpenBrowser", Params().apply {
            set("openUrl", "https://example.com/notice"); set("orientation", "0"); set("themeColor", "#000000")
        })
        shadowOf(Looper.getMainLooper()).idle()
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://example.com/notice", browser.dataString)

        // Granted before the capture, since the capture is saved to storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val capture = Pictures.plain(activity.cacheDir, "capture.png", 320, 240)
        Proxyer.instance.eventHandler("doScreenCapture", Params().apply { set("url", capture.path) })
        assertEquals("100", GameRecorder.last("doScreenCapture")!!.getString("code"))
        // The engine hears the save's result.
        assertEquals(listOf("org.zaltador.foundation.BJMFoundationHelpler", "doScreenCapture", true), GameRecorder.engineCalls.last())

        // A path with no file behind it makes the save fail. The game gets code "101", and the
        // engine's first argument (index 2) is false.
        Proxyer.instance.eventHandler("doScreenCapture", Params().apply { set("url", capture.path + ".missing") })
        assertEquals("101", GameRecorder.last("doScreenCapture")!!.getString("code"))
        assertEquals(false, GameRecorder.engineCalls.last()[2])
    }

    /**
     * Runs after every test, even a failed one, so later tests reach the game bridge instead of
     * the recorder.
     */
    @After
    fun takeOutRecorder() = GameRecorder.uninstall()
}
