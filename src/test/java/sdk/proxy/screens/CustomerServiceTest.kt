package sdk.proxy.screens

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import bjm.hwy.smartservice.R
import com.GF.framework.SDKProxyManager
import com.dratetor.router.extra.gen.component.initSmartServiceComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.zaltador.ftintelligentservicelibrary.FTIntelligentService
import sdk.roundtable.RoundTable
import standin.server.GameServer

@RunWith(RobolectricTestRunner::class)
class CustomerServiceTest {

    private lateinit var activity: Activity
    private val serviceUrl = "http://127.0.0.1:${GameServer.PORT}/service/index.html"

    @Before
    fun setUp() {
        // Both event names are reset: the Unity one and the Cocos one tested below.
        registerOnce(listOf("doStartSmartService", "event_open_customer_url")) { initSmartServiceComponent() }
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        SDKProxyManager.setActivity(activity)
    }

    private fun openedService(): FTIntelligentService {
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity takes the intent off the list, so a second call sees the second
        // opening.
        val intent: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(FTIntelligentService::class.java.name, intent.component!!.className)
        // Robolectric records startActivity without launching it, so the service is built from the
        // recorded intent.
        return Robolectric.buildActivity(FTIntelligentService::class.java, intent).setup().get()
    }

    @Test
    fun customerServiceOpensTheServicePageInTheThemeColourAndBackLeavesIt() {
        SDKProxyManager.SendToSDKProxy(unityEvent("doStartSmartService", mapOf("ssurl" to serviceUrl, "themeColor" to "#2E7D32")))
        val service = openedService()

        val page = service.findViewById<FrameLayout>(R.id.layout_webview).getChildAt(0) as WebView
        assertEquals(serviceUrl, shadowOf(page).lastLoadedUrl)
        // themeColor from the event becomes the top toolbar's background.
        assertEquals(Color.parseColor("#2E7D32"), (service.findViewById<View>(R.id.layout_toolbar_top).background as ColorDrawable).color)
        service.onBackPressed()
        assertTrue(service.isFinishing)

        // the Cocos game opens it under its own event name and keys
        RoundTable.sendEventMaster("{\"customer_service_url\":\"$serviceUrl\"}", "event_open_customer_url")
        val cocosService = openedService()
        assertEquals(serviceUrl, shadowOf(cocosService.findViewById<FrameLayout>(R.id.layout_webview).getChildAt(0) as WebView).lastLoadedUrl)
    }
}
