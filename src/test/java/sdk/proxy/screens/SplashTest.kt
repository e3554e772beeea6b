package sdk.proxy.screens

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import com.GF.framework.SDKProxyManager
import com.dratetor.router.extra.gen.component.initSplashComponent
import com.dratetor.router.pool.ProxyPool
import com.unity3d.player.UnityPlayer
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sdk.proxy.component.SplashView

@RunWith(RobolectricTestRunner::class)
class SplashTest {

    private lateinit var activity: Activity

    @Before
    fun setUp() {
        registerOnce(listOf("event_start_splash", "event_close_splash", "doSplash", "doCloseSplash")) { initSplashComponent() }
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        SDKProxyManager.setActivity(activity)
        // Set before the splash event is sent; tearDown puts it back to 0 because
        // ProxyPool.instance outlives the test.
        ProxyPool.instance.projectInfo.enterType = 1
        // Cleared so unityReplies sees only the replies of this test.
        UnityPlayer.sentMessages.clear()
    }

    @After
    fun tearDown() {
        ProxyPool.instance.projectInfo.enterType = 0
    }

    /**
     * Looks only at the decor view's direct children and gives null when none is a SplashView.
     */
    private fun splashView(): SplashView? {
        val decor = activity.window.decorView as ViewGroup
        return (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<SplashView>().firstOrNull()
    }

    @Test
    fun splashShowsItsImagesASecondEachAndClosesWhenTheGameAsks() {
        SDKProxyManager.SendToSDKProxy(unityEvent("doSplash"))
        // Runs the main-looper work the event queued, so the splash is in place before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle()

        val splash = splashView()
        assertNotNull("the splash is not over the game", splash)
        val image = splash!!.findViewById<ImageView>(activity.resources.getIdentifier("iv_rt_splash_fill", "id", activity.packageName))
        val first = (image.drawable as BitmapDrawable).bitmap
        assertNotNull(first)

        // bjm_splash, bjm_splash_0 and bjm_splash_1 stay one second each
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        // 1500 ms is past the 1000 ms switch but short of 2000 ms, so the second image shows and
        // nothing has finished yet.
        assertTrue("the next image is not shown", (image.drawable as BitmapDrawable).bitmap !== first)
        assertTrue(unityReplies("sdkSplashFinished").isEmpty())
        // Another 1500 ms makes 3000 ms, the end of three one-second images, so exactly one
        // sdkSplashFinished has arrived.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertEquals("100", unityReplies("sdkSplashFinished").single().getString("code"))
        // played to its end, the splash stays until the game closes it
        assertNotNull(splashView())

        SDKProxyManager.SendToSDKProxy(unityEvent("doCloseSplash"))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(splashView())
    }
}
