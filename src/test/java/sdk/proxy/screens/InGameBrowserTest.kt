/*
 * Exercises the in-game browser under Robolectric against a local game server. setUp registers a
 * fixed channel account and role with the component and proxy pools and points the SDK at the
 * server, and tearDown removes that account and clears browser and red-dot state. The first test
 * initializes the browser and waits for red-dot updates sent to Unity. It then opens the browser
 * activity and plays the page's side of the bridge with pageCalls, decoding each native reply with
 * toPage. The second test checks how the token request carries the password.
 */
package sdk.proxy.screens

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import com.GF.framework.SDKProxyManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.process.initComponent
import com.dratetor.router.protocol.function.HwyProtocol
import com.gf.sdk.client.browser.HWYBrowserActivity
import com.gf.sdk.client.browser.model.HWYRedDot
import com.gf.sdk.client.browser.widgets.Browser
import com.gf.sdk.client.usdk.USdk
import com.unity3d.player.UnityPlayer
import java.net.URLEncoder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import sdk.proxy.component.BrowserHelper
import standin.server.GameServer

/** The channel's account, as the channel component answers it. */
class ChannelAccount : ServiceComponent(), HwyProtocol {
    /**
     * These fixed values come back in the assertions: appid 10001 appears in the page url and page
     * params, and uid u-42 appears in the params.
     */
    override fun uid() = "u-42"
    override fun uuid() = "uuid-42"
    override fun appid() = "10001"
    override fun token() = "channel-token-42"
}

@RunWith(RobolectricTestRunner::class)
class InGameBrowserTest {

    private lateinit var activity: Activity
    /**
     * The same instance is registered in setUp and removed in tearDown, so it must stay one object
     * per test.
     */
    private val account = ChannelAccount()
    /**
     * Every url in the tests is built on this host, so page, image and download requests all go to
     * the local server.
     */
    private val base = "http://127.0.0.1:${GameServer.PORT}"

    @Before
    fun setUp() {
        LocalNetwork.install()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        SDKProxyManager.setActivity(activity)
        initComponent(account, Int.MAX_VALUE)
        // tearDown sets this back to 0, so later tests start from the same value.
        ProxyPool.instance.projectInfo.enterType = 1
        ProxyPool.instance.roleInfo.apply { id = "7001"; name = "Hero"; serverId = "12" }
        // Cleared so that redDots only sees updates sent during the current test.
        UnityPlayer.sentMessages.clear()
        // the host points the SDK's token client at its account server
        USdk.getInstance().setDomain(base)
    }

    @After
    fun tearDown() {
        BrowserHelper.destroy()
        HWYRedDot.getInstance().clear()
        ComponentPool.instance.remove(account)
        ProxyPool.instance.projectInfo.enterType = 0
    }

    /** The message that the native side handed to the page's bridge in a javascript: url. */
    private fun toPage(url: String): JSONObject {
        // The url carries the message as a quoted literal inside _handleMessageFromNative('...');
        // the text between the opening call and the last "');" is kept.
        val literal = url.substringAfter("_handleMessageFromNative('").substringBeforeLast("');")
        val json = StringBuilder()
        var i = 0
        // Each backslash is dropped and the character after it is kept as is, so \" becomes " and
        // \\ becomes \, giving plain JSON.
        while (i < literal.length) {
            if (literal[i] == '\\') i++
            json.append(literal[i])
            i++
        }
        return JSON.parseObject(json.toString())
    }

    /** What the page's bridge does for a call: says it has messages, then hands over its queue. */
    private fun pageCalls(page: WebView, handler: String, data: String, callbackId: String? = null) {
        val client = shadowOf(page).webViewClient
        // The first url tells native that messages wait, and native must answer by asking the page
        // for its queue.
        client.shouldOverrideUrlLoading(page, "hwy://__QUEUE_MESSAGE__/")
        assertEquals("javascript:WebViewJavascriptBridge._fetchQueue();", shadowOf(page).lastLoadedUrl)
        val queue = JSON.toJSONString(listOf(mapOf("handlerName" to handler, "data" to data, "callbackId" to callbackId)))
        // The queue is a JSON array holding one message, url-encoded after the return/_fetchQueue/
        // prefix.
        client.shouldOverrideUrlLoading(page, "hwy://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8"))
    }

    /**
     * Each doRedDotDidUpdate message's obj is taken, and the tests read last() as the newest
     * state.
     */
    private fun redDots(): List<JSONObject> = unityReplies("doRedDotDidUpdate").map { it.getJSONObject("obj") }

    @Test
    fun browserOpensTheStandInPageAndThePageReachesItsHandlers() {
        BrowserHelper.setLanguage("en")
        BrowserHelper.initBrowser(activity, "$base/head.png", "1", account.accountInfo(), ProxyPool.instance.projectInfo, ProxyPool.instance.roleInfo)
        // the red dots polled with the token of the account server reach the game
        idleUntil("the red dots") { redDots().isNotEmpty() }
        // activity_12 must have status 1 here; after onReadRedDot below it must be 0.
        assertEquals(1, redDots().last().getJSONObject("activity_12").getIntValue("status"))

        val pageUrl = "$base/browser/page.html"
        BrowserHelper.openBrowser(activity, "$base/head.png", "1", pageUrl, "1", null,
            account.accountInfo(), ProxyPool.instance.projectInfo, ProxyPool.instance.roleInfo)
        // Runs the work queued on the main thread so the started intent is recorded.
        shadowOf(Looper.getMainLooper()).idle()
        val started: Intent = shadowOf(activity).nextStartedActivity
        // Robolectric does not launch a started activity, so it is built by hand from the recorded
        // intent.
        val browserActivity = Robolectric.buildActivity(HWYBrowserActivity::class.java, started).setup().get()
        val browser = ShadowDialog.getLatestDialog() as Browser
        assertTrue(browser.isShowing)
        val page = browser.browserLayout.webView

        // the page is loaded with the access token that the account server gave
        idleUntil("the page") { shadowOf(page).lastLoadedUrl?.startsWith(pageUrl) == true }
        val token = GameServer.last("notify/game/info.json").param("token")
        // The token is the one the server last received on notify/game/info.json; only the part
        // before &uid= is compared.
        assertEquals("$pageUrl?appid=10001&token=$token&oprid=opr-mys_googleplay", shadowOf(page).lastLoadedUrl.substringBefore("&uid="))

        // the open browser polls the red dots too; what comes while the page loads waits for it
        idleUntil("the browser's red dots") { redDots().size >= 2 }
        // Robolectric does not load pages, so the finish callback is called by hand, and the red
        // dot queued during loading is then sent.
        shadowOf(page).webViewClient.onPageFinished(page, shadowOf(page).lastLoadedUrl)
        val waiting = toPage(shadowOf(page).lastLoadedUrl)
        assertEquals("onRecvRedDot", waiting.getString("handlerName"))
        assertEquals(1, JSON.parseObject(waiting.getString("data")).getIntValue("activity_12"))

        // The callbackId must come back as responseId so the page can match the answer to its
        // call.
        pageCalls(page, "getParams", "", "cb_1_1")
        val answer = toPage(shadowOf(page).lastLoadedUrl)
        assertEquals("cb_1_1", answer.getString("responseId"))
        val params = JSON.parseObject(answer.getString("responseData"))
        assertEquals("7001", params.getString("roleid"))
        assertEquals("u-42", params.getString("uid"))
        assertEquals("10001", params.getString("appid"))

        pageCalls(page, "onRegisterRedDot", "")
        val dots = toPage(shadowOf(page).lastLoadedUrl)
        assertEquals("onRecvRedDot", dots.getString("handlerName"))
        assertEquals(1, JSON.parseObject(dots.getString("data")).getIntValue("activity_12"))

        pageCalls(page, "onReadRedDot", "{\"key\":\"activity_12\"}")
        // The game sees status 0 at once, while the page's message only goes out after the main
        // looper is idled.
        assertEquals(0, redDots().last().getJSONObject("activity_12").getIntValue("status"))
        shadowOf(Looper.getMainLooper()).idle()
        val read = toPage(shadowOf(page).lastLoadedUrl)
        assertEquals(0, JSON.parseObject(read.getString("data")).getIntValue("activity_12"))

        pageCalls(page, "openURL", "{\"scheme\":\"hwygame://event\",\"downloadURL\":\"$base/browser/download.html\"}")
        assertEquals("$base/browser/download.html", shadowOf(browserActivity).nextStartedActivity.dataString)
    }

    @Test
    fun anAccountsPasswordReachesTheAccountServerInTheBodyNotInTheAddress() {
        USdk.getInstance().init(10001, "mys_googleplay", "player1", "secret1", "", "u-42", "10001", "", null)
        assertTrue(USdk.getInstance().accessToken.isNotEmpty())
        val asked = GameServer.last("oauth2/token.json")
        // Method and password are compared as one pair, so a failure shows both values.
        assertEquals("POST" to "secret1", asked.method to asked.param("password"))
    }
}
