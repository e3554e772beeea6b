package sdk.proxy.share

import android.content.Intent
import android.net.Uri
import android.widget.GridView
import android.widget.TextView
import com.brivadex.share.R
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.utils.Params
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import sdk.proxy.component.ui.ShareDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SystemShareTest {

    private fun systemShareAndPickTheApp() {
        Proxyer.instance.eventHandler("doSystemShare", Params().apply {
            set("title", "Join me")
            set("imagePath", picture().absolutePath)
            set("url", "")
            set("shareType", "1")
        })
        // Waits until the dialog is showing, not merely created.
        idleUntil { (ShadowDialog.getLatestDialog() as? ShareDialog)?.isShowing == true }
        val grid = (ShadowDialog.getLatestDialog() as ShareDialog).findViewById<GridView>(R.id.grid_view)
        val item = grid.adapter.getView(0, null, grid)
        // For this share the first grid item must be WhatsApp, the one clicked below.
        assertEquals("WhatsApp", item.findViewById<TextView>(R.id.textView).text.toString())
        grid.performItemClick(item, 0, 0)
        // A condition that is always true drains the main looper once, running what the click
        // queued.
        idleUntil { true }
    }

    @Test
    fun doSystemShareTellsTheUserInTheirLanguageWhenWhatsAppIsMissingAndElseHandsItThePicture() {
        val activity = startHost()
        // With the language set to "en", the toast below comes in English.
        Proxyer.instance.eventHandler("before_setLanguage", "{\"language\":\"en\"}")

        systemShareAndPickTheApp()
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast())
        assertEquals("doSystemShare", GameRecorder.unity.single().getString("event"))
        assertEquals("101", GameRecorder.unity.single().getJSONObject("data").getString("code"))
        assertEquals(listOf("event_share_failed"), GameRecorder.events)
        // When WhatsApp is missing, nothing is started.
        assertNull(shadowOf(activity.application).nextStartedActivity)

        // The same share repeated once the app is installed.
        installApp("com.whatsapp")
        systemShareAndPickTheApp()
        val send = shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("com.whatsapp", send.`package`)
        assertEquals("Join me", send.getStringExtra(Intent.EXTRA_TEXT))
        // The picture goes out as a Uri with the share provider's authority, not as a bare file
        // path; its path still names the written file.
        val picture = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("sdk.bjm.wechat.share.provider", picture.authority)
        assertTrue(File(picture.path!!).length() > 0)
    }

    @After
    fun takeOutRecorder() = stopHost()
}
