package sdk.proxy.share

import android.widget.GridView
import android.widget.TextView
import com.brivadex.share.R
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.extra.gen.component.initAutowiredShareRouterComponent
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.model.ShareInfo
import com.dratetor.router.process.initComponent
import com.dratetor.router.protocol.function.share.ShareListener
import com.dratetor.router.protocol.function.share.ShareWhatsAppProtocol
import com.dratetor.router.utils.Params
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import sdk.proxy.component.ui.ShareDialog
import java.io.File

/** A WhatsApp share plug-in (none is in the build): keeps what it is asked to share. */
class WhatsAppShare : ServiceComponent(), ShareWhatsAppProtocol {
    val shared = mutableListOf<ShareInfo>()

    override fun share(info: ShareInfo, listener: ShareListener) {
        shared += info
    }
}

@RunWith(RobolectricTestRunner::class)
class SystemShareTest {

    private fun systemShareAndPickTheApp() {
        Proxyer.instance.eventHandler("doSystemShare", Params().apply {
            set("title", "Join me")
            set("imagePath", picture().absolutePath)
            set("url", "")
            set("shareType", "1")
        })
        idleUntil { (ShadowDialog.getLatestDialog() as? ShareDialog)?.isShowing == true }
        val grid = (ShadowDialog.getLatestDialog() as ShareDialog).findViewById<GridView>(R.id.grid_view)
        val item = grid.adapter.getView(0, null, grid)
        assertEquals("WhatsApp", item.findViewById<TextView>(R.id.textView).text.toString())
        grid.performItemClick(item, 0, 0)
        idleUntil { true }
    }

    @Test
    fun doSystemShareTellsTheUserInTheirLanguageWhenWhatsAppIsMissingAndElseHandsItThePicture() {
        startHost()
        val whatsApp = WhatsAppShare()
        initComponent(whatsApp, 0, "share_whatsapp")
        initAutowiredShareRouterComponent()
        Proxyer.instance.eventHandler("before_setLanguage", "{\"language\":\"en\"}")

        systemShareAndPickTheApp()
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast())
        assertEquals("doSystemShare", GameRecorder.unity.single().getString("event"))
        assertEquals("101", GameRecorder.unity.single().getJSONObject("data").getString("code"))
        assertEquals(listOf("event_share_failed"), GameRecorder.events)
        assertTrue(whatsApp.shared.isEmpty())

        installApp("com.whatsapp")
        systemShareAndPickTheApp()
        val info = whatsApp.shared.single()
        assertEquals("Join me", info.title)
        assertTrue(File(info.imagePath).length() > 0)
    }

    @After
    fun takeOutRecorder() = stopHost()
}
