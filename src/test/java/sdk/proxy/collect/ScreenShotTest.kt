package sdk.proxy.collect

import android.Manifest
import android.os.Looper
import android.provider.MediaStore
import com.dratetor.router.extra.gen.component.initAutowiredScreenShotObserverComponent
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
import start.Phone

@RunWith(RobolectricTestRunner::class)
class ScreenShotTest {

    @Test
    fun aNewScreenshotIsToldToTheGame() {
        val app = RuntimeEnvironment.getApplication()
        // Registers Phone.PictureStore under the MediaStore authority, so the observer's queries
        // reach it.
        Robolectric.setupContentProvider(Phone.PictureStore::class.java, MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        GameRecorder.install()
        initAutowiredScreenShotObserverComponent()

        Proxyer.instance.eventHandler("doSystemScreenShot", Params().apply { set("isOpenMonitor", "1") })
        val shot = Phone.screenshot()

        // The observer reports asynchronously. The loop waits up to about 5 s, idling the main
        // looper each time.
        repeat(100) {
            if (GameRecorder.last("doSystemScreenShot") == null) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        val told = GameRecorder.last("doSystemScreenShot")!!
        assertEquals("100", told.getString("code"))
        assertEquals(shot, told.getJSONObject("obj").getString("path"))

        // Monitoring is turned off, so the observer does not keep running after this test.
        Proxyer.instance.eventHandler("doSystemScreenShot", Params().apply { set("isOpenMonitor", "0") })
    }

    @After
    fun takeOutRecorder() = GameRecorder.uninstall()
}
