package com.garlatra.brivadex

import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.dratetor.router.pool.ProxyPool
import com.unity3d.player.UnityPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sdk.proxy.pay.logInWithNewAccount
import sdk.proxy.pay.reply
import sdk.proxy.pay.startUnityGame
import standin.server.GameServer

/** The game's Java code drives the SDK through BRIVADEX; the replies reach the engine (Unity's stand-in). */
@RunWith(RobolectricTestRunner::class)
class BrivadexFacadeTest {

    private val brivadex = BRIVADEX.instance

    @Before
    fun setUp() {
        // Each test begins with the facade's onCreate given the activity that startUnityGame
        // provides.
        startUnityGame { brivadex.onCreate(it) }
    }

    @After
    fun tearDown() {
        // the SDK ignores a game call within a second of the last; late replies go before the next test
        Thread.sleep(1100)
        shadowOf(Looper.getMainLooper()).idle()
        // A test that switches enterType has it put back to 0 here, so the next test starts with
        // the default flow.
        ProxyPool.instance.projectInfo.enterType = 0
        UnityPlayer.sentMessages.clear()
    }

    @Test
    fun valueLoginAndPayCallsReachTheSdkAndTheGame() {
        assertEquals("mys_googleplay", brivadex.getChannelCode())

        brivadex.init("0", "0", "0", "1")
        assertEquals("100", reply("doInit").getString("code"))
        // Waits past the SDK's one-second guard; otherwise login would be ignored as a repeated
        // game call.
        Thread.sleep(1100)

        brivadex.login()
        logInWithNewAccount("facade")
        Thread.sleep(1100)

        BillingClient.addProductDetails("gem_facade", BillingClient.ProductType.INAPP, "USD", "0.99")
        brivadex.zhifu("0.99", "info", "", "60", "game-7", "gem_facade", "", "r1", "Hero", "3", "s1", "Server 1")
        assertEquals("101", reply("doPay").getString("code"))
        // zhifu's fifth argument reaches createOrder.do as prodNo, and the product id reaches it
        // as shopId.
        val order = GameServer.last("createOrder.do")!!
        assertEquals("gem_facade", order.param("shopId"))
        assertEquals("game-7", order.param("prodNo"))
    }
}
