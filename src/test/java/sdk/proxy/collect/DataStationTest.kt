package sdk.proxy.collect

import android.app.Activity
import com.GF.framework.SDKProxyManager
import com.dratetor.router.extra.gen.component.initDataStationComponent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.process.initComponent
import com.gf.sdk.client.browser.model.HWYRedDot
import com.gf.sdk.client.usdk.USdk
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import sdk.proxy.component.BrowserHelper
import sdk.proxy.screens.ChannelAccount
import sdk.proxy.screens.LocalNetwork
import sdk.proxy.screens.idleUntil
import sdk.proxy.screens.registerOnce
import sdk.proxy.screens.unityEvent
import sdk.proxy.screens.unityReplies
import standin.server.GameServer

/**
 * The game starts the data station's auth: the browser polls the role's red dots with the account's
 * token, and they reach the game.
 */
@RunWith(RobolectricTestRunner::class)
class DataStationTest {

    @Test
    fun gameStartsTheDataStationAuthAndGetsTheRedDots() {
        LocalNetwork.install()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        SDKProxyManager.setActivity(activity)
        val account = ChannelAccount()
        // Int.MAX_VALUE is the same value GameRecorder.install uses to put a component ahead of
        // the others in the pool.
        initComponent(account, Int.MAX_VALUE)
        ProxyPool.instance.projectInfo.enterType = 1
        ProxyPool.instance.roleInfo.apply { id = "7001"; name = "Hero"; serverId = "12" }
        UnityPlayer.sentMessages.clear()
        // Points the SDK's requests at the local game server, which answers the red dot poll and
        // records the role notification.
        USdk.getInstance().setDomain("http://127.0.0.1:${GameServer.PORT}")
        registerOnce(listOf("doStartDataStationAuth", "event_start_data_station_auth", "doStopDataStationAuth",
            "event_stop_data_station_auth", "doOpenDataStation", "event_open_hwy_browser")) {
            initDataStationComponent()
        }
        // The finally block undoes each shared singleton change made above: the browser, the red
        // dots, the pooled account and enterType. This runs even when an assertion fails, so later
        // tests in this JVM start clean.
        try {
            SDKProxyManager.SendToSDKProxy(unityEvent("doStartDataStationAuth", mapOf("headurl" to "http://127.0.0.1/head.png", "sex" to "1")))
            // The red dots come back asynchronously through the browser poll, so the test waits
            // for the reply instead of reading it at once.
            idleUntil("the red dots") { unityReplies("doRedDotDidUpdate").isNotEmpty() }
            val dots = unityReplies("doRedDotDidUpdate").last().getJSONObject("obj")
            // The keys follow the role set above: activity_ plus serverId "12", and mail_ plus
            // role id "7001".
            assertEquals(1, dots.getJSONObject("activity_12").getIntValue("status"))
            assertEquals(0, dots.getJSONObject("mail_7001").getIntValue("status"))
            assertEquals("7001", GameServer.last("notify/game/info.json").param("role_id"))
        } finally {
            BrowserHelper.destroy()
            HWYRedDot.getInstance().clear()
            ComponentPool.instance.remove(account)
            ProxyPool.instance.projectInfo.enterType = 0
        }
    }
}
