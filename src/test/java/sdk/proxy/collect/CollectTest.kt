package sdk.proxy.collect

import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.utils.Params
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemProperties
import standin.server.GameServer

@RunWith(RobolectricTestRunner::class)
class CollectTest {

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s). Only requests from index "from" on count,
     * and the last match wins. Throws if nothing matched in that time.
     */
    private fun await(path: String, from: Int = 0, match: (GameServer.Request) -> Boolean): GameServer.Request {
        repeat(100) {
            GameServer.received().drop(from).lastOrNull { it.path.endsWith(path) && match(it) }?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("nothing posted to $path")
    }

    @Test
    fun gameEventsStartAndRootCheckReachTheCollectionServer() {
        GameServer.start()

        Proxyer.instance.eventHandler("doPageEvent", Params().apply {
            set("modleID", "shop"); set("pagesID", "shop_page"); set("buttonID", "buy"); set("extraParams", "item=7")
        })
        val page = await("daq/event") { it.param("ep") == "shop_page" }
        assertEquals("shop", page.param("ed"))
        assertEquals("buy", page.param("eb"))
        assertEquals("item=7", page.param("extraParams"))
        assertEquals("10001", page.param("productId"))
        assertTrue(page.param("uniqueId").isNotEmpty())

        Proxyer.instance.eventHandler("before_doInit", "0")
        await("daq/activate") { true }
        await("daq/start") { true }

        // A rooted device: the universal component's start check reports it to the collector.
        ShadowSystemProperties.override("ro.secure", "0")
        // Counted before init, so a networkError posted earlier cannot satisfy the wait below.
        val from = GameServer.received().size
        Proxyer.instance.init(emptyMap())
        assertEquals("root", await("daq/networkError", from) { it.param("askType") == "127" }.param("errorMsg"))
    }
}
