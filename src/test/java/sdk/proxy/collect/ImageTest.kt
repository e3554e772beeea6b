package sdk.proxy.collect

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.utils.Params
import com.jalvivel.multiple_images_selector.ImagesSelectorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowActivity
import sdk.proxy.component.BiscuitUtils
import sdk.proxy.component.biscuit.CompressException
import sdk.proxy.component.biscuit.CompressListener
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageTest {

    /**
     * Drains the queue of activities started for a result and returns the newest one. If none was
     * started, last!! throws.
     */
    private fun lastStarted(activity: Activity): ShadowActivity.IntentForResult {
        var last: ShadowActivity.IntentForResult? = null
        while (true) {
            last = shadowOf(activity).nextStartedActivityForResult ?: return last!!
        }
    }

    /**
     * inJustDecodeBounds reads only width, height and mime type, so no pixels are loaded.
     */
    private fun size(path: String) = BitmapFactory.Options().apply {
        inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, this)
    }

    @Test
    fun pickedPicturesAreCompressedAndTheirPathsReachTheGame() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        Proxyer.instance.context = activity
        GameRecorder.install()
        // Read access lets the SDK open the picked file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val photo = Pictures.plain(activity.cacheDir, "photo.png", 1600, 1200)

        // One picture from the gallery, which answers through the activity result.
        Proxyer.instance.eventHandler("doPickPhoto")
        val gallery = lastStarted(activity)
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.action)
        Proxyer.instance.onActivityResult(gallery.requestCode, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val picked = GameRecorder.last("doPickImage")!!
        assertEquals("100", picked.getString("code"))
        val pickedPath = picked.getJSONObject("obj").getString("path")
        // The picked picture comes back scaled: 1600x1200 in, 612 wide out.
        assertEquals(612, size(pickedPath).outWidth)

        // Several pictures from the selector screen, scaled so that the longer edge is "value".
        val multiPick = Params().apply { set("maxCount", "2"); set("quality", "80"); set("value", "256") }
        Proxyer.instance.eventHandler("doMultiPickerPhoto", multiPick)
        val selector = lastStarted(activity)
        assertEquals(ImagesSelectorActivity::class.java.name, selector.intent.component!!.className)
        Proxyer.instance.onActivityResult(selector.requestCode, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("selector_results", arrayListOf(photo.path, pickedPath)))
        val paths = GameRecorder.last("doMultiPickImage")!!.getJSONObject("eventData").getJSONObject("obj").getString("path").split("|")
        assertEquals(2, paths.size)
        // Whatever the input size, the longer edge comes out at 256.
        paths.forEach { assertEquals(256, maxOf(size(it).outWidth, size(it).outHeight)) }

        // Closing the selector without a choice answers with a failure, so the game stops waiting.
        Proxyer.instance.eventHandler("doMultiPickerPhoto", multiPick)
        // A cancel with an empty intent still answers, with a failure.
        Proxyer.instance.onActivityResult(lastStarted(activity).requestCode, Activity.RESULT_CANCELED, Intent())
        assertEquals("101", GameRecorder.last("doMultiPickImage")!!.getString("code"))
    }

    @Test
    fun biscuitCompressesAPictureIntoASmallerJpeg() {
        val photo = Pictures.plain(RuntimeEnvironment.getApplication().cacheDir, "big.png", 3000, 2000)
        var compressed: String? = null
        BiscuitUtils.compressImage(photo.path, object : CompressListener {
            override fun onSuccess(compressedPath: String) {
                compressed = compressedPath
            }

            override fun onError(e: CompressException) {
                throw AssertionError("compression failed")
            }
        })
        // Compression finishes off the test thread and reports on the main looper. The loop waits
        // up to about 5 s, idling the looper each time.
        repeat(100) {
            if (compressed == null) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        assertNotNull(compressed)
        assertTrue(File(compressed!!).exists())
        assertEquals("image/jpeg", size(compressed!!).outMimeType)
        // A 3000x2000 PNG comes out as a 750-wide JPEG.
        assertEquals(750, size(compressed!!).outWidth)
    }

    @After
    fun takeOutRecorder() = GameRecorder.uninstall()
}
