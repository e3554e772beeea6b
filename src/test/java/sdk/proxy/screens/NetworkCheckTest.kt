package sdk.proxy.screens

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.GF.framework.SDKProxyManager
import com.alibaba.fastjson.JSONObject
import com.dratetor.router.extra.gen.component.initNetworkComponent
import com.dratetor.router.extra.gen.component.networkComponent
import com.dratetor.router.launcher.Proxyer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.server.GameServer

@RunWith(RobolectricTestRunner::class)
class NetworkCheckTest {

    private lateinit var activity: Activity

    @Before
    fun setUp() {
        LocalNetwork.install()
        // Both events are reset, so each is handled once.
        registerOnce(listOf("checkDomain", "setLanguage")) { initNetworkComponent() }
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        SDKProxyManager.setActivity(activity)
        // the game's init of the check: the sdk's own domains, the report server and the support mail
        Proxyer.instance.init(mapOf("p1" to "localhost", "p2" to "http://127.0.0.1:${GameServer.PORT}", "p3" to "help@game.test"), networkComponent)
    }

    /**
     * The check's screens are popup windows; the newest one is the report once the result button
     * is clicked.
     */
    private fun popup(): View = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
    /**
     * Views are looked up by resource name through the activity's resources.
     */
    private fun <T : View> View.view(name: String): T =
        findViewById(activity.resources.getIdentifier(name, "id", activity.packageName))

    @Test
    fun checkRunsItsTasksAgainstThisMachineShowsTheResultsAndPostsTheReport() {
        // info is itself a JSON string; url entries are probed over HTTP, socket entries are
        // host:port.
        val info = JSONObject(mapOf(
            "game" to mapOf("projectName" to "demo", "userId" to "player-7", "serverId" to "s1"),
            "url" to listOf("http://127.0.0.1:${GameServer.PORT}/network/probe"),
            // the game's socket servers: the stand-in, and a port nothing listens on
            "socket" to listOf("127.0.0.1:${GameServer.PORT}", "127.0.0.1:1"),
        )).toJSONString()
        // Sent before the check so the dialog's texts are English; the report keeps its own
        // labels, as asserted below.
        SDKProxyManager.SendToSDKProxy(unityEvent("setLanguage", mapOf("language" to "en")))
        SDKProxyManager.SendToSDKProxy(unityEvent("checkDomain", mapOf("info" to info)))

        idleUntil("the check dialog") { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow != null }
        val dialog = popup()
        assertEquals("Network check", dialog.view<TextView>("network_check").text.toString())
        val start = dialog.view<Button>("btn_start")
        // the device task enables the start button once the device's details are on the dialog
        idleUntil("device info") { start.isEnabled }
        assertTrue(dialog.view<TextView>("device_info").text.startsWith("Device: "))

        start.performClick()
        // The tasks run off the main thread; the result text changes once all have ended.
        idleUntil("the check's end") { dialog.view<TextView>("txt_result").text.toString() == "Check complete" }
        // the closed port fails the socket task, so the dialog offers to send the result
        assertEquals("Network problem", dialog.view<TextView>("check_result_msg").text.toString())
        assertEquals(View.VISIBLE, dialog.view<View>("error_lay").visibility)
        assertEquals("Send result", start.text.toString())

        dialog.view<Button>("btn_check_msg_result").performClick()
        val report = popup().view<TextView>("check_result_dialog_txt").text.toString()
        assertTrue(report, report.contains("URL: http://127.0.0.1:${GameServer.PORT}/network/probe\n状态: 200"))
        assertTrue(report, report.contains("Socket 域名:127.0.0.1\nSocket 连接:正常"))
        assertTrue(report, report.contains("Socket 域名:127.0.0.1\nSocket Connect Failed:"))
        // The DNS task resolves the p1 domain, localhost, to 127.0.0.1.
        assertTrue(report, report.contains("DNS 域名:localhost\n127.0.0.1,"))
        assertTrue(report, report.contains("帐号Id:player-7\n服务器Id:s1"))

        dialog.view<EditText>("txt_input").setText("player7@mail.test")
        // The start button now reads "Send result" and posts the report with the mail address
        // typed in.
        start.performClick()
        idleUntil("the report's answer") { ShadowToast.getTextOfLatestToast() == "Sent, thank you for your feedback" }
        val posted = String(GameServer.last("report/gam/mobile/nettest.do").body, Charsets.UTF_8)
        assertTrue(posted.contains("player7@mail.test"))
        assertTrue(posted.contains("URL: http://127.0.0.1:${GameServer.PORT}/network/probe"))
    }
}
