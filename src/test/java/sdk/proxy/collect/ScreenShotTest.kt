package sdk.proxy.collect

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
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
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ScreenShotTest {

    /**
     * The media store, holding the one picture the test puts in it.
     */
    class MediaStoreWithOnePicture : ContentProvider() {
        override fun onCreate() = true

        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
            MatrixCursor(arrayOf(MediaStore.MediaColumns.DATA, "datetaken", "width", "height")).apply {
                picture?.let { addRow(arrayOf<Any>(it.path, it.lastModified(), 100, 100)) }
            }

        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0

        companion object {
            @Volatile
            var picture: File? = null
        }
    }

    @Test
    fun aNewScreenshotIsToldToTheGame() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(MediaStoreWithOnePicture::class.java, MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        GameRecorder.install()
        initAutowiredScreenShotObserverComponent()

        Proxyer.instance.eventHandler("doSystemScreenShot", Params().apply { set("isOpenMonitor", "1") })
        val shot = File(app.cacheDir, "Pictures/Screenshots/Screenshot_20240101.png").apply {
            parentFile!!.mkdirs()
            writeText("png")
        }
        MediaStoreWithOnePicture.picture = shot
        app.contentResolver.notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null)

        repeat(100) {
            if (GameRecorder.last("doSystemScreenShot") == null) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        val told = GameRecorder.last("doSystemScreenShot")!!
        assertEquals("100", told.getString("code"))
        assertEquals(shot.path, told.getJSONObject("obj").getString("path"))

        Proxyer.instance.eventHandler("doSystemScreenShot", Params().apply { set("isOpenMonitor", "0") })
    }

    @After
    fun takeOutRecorder() = GameRecorder.uninstall()
}
