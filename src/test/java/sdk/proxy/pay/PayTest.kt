package sdk.proxy.pay

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import com.GF.framework.SDKProxyManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.android.billingclient.api.BillingClient
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.pool.ProxyPool
import com.jalvivel.foundation.tools.BaseSdkTools
import com.jalvivel.foundation.widget.ClearEditTextAccHint
import com.jalvivel.foundation.widget.EditTextWithVisPwdFullScreen
import com.obbedex.ft_sdk_tw.app.BJMGFSdk
import com.unity3d.player.UnityPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import sdk.proxy.rn.keepOneRegistration
import standin.server.GameServer

/** The last reply of that name that the game (Unity's stand-in) got, once it came. */
fun reply(eventName: String): JSONObject {
    // Waits up to 10 s. Each turn idles the main looper, so posted work can send the reply.
    val end = System.currentTimeMillis() + 10_000
    var found: JSONObject? = null
    while (found == null && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
        // Locked because SDK threads add to sentMessages. it[2] is the message JSON, and the
        // newest one with that eventName wins.
        found = synchronized(UnityPlayer.sentMessages) { UnityPlayer.sentMessages.map { JSON.parseObject(it[2]) } }
            .lastOrNull { it.getString("eventName") == eventName }
    }
    assertTrue("no $eventName reply", found != null)
    // Replies keep their result under eventData.
    return found!!.getJSONObject("eventData")
}

/** The view of that id name on the dialog on top. */
fun <T : View> find(name: String): T {
    // The newest dialog shown. getIdentifier resolves the id by name in the app's package.
    val root = ShadowDialog.getLatestDialog().window!!.decorView
    return root.findViewById(root.resources.getIdentifier(name, "id", root.context.packageName))
}

/** A Unity game's screen that [create] hands to the SDK, with no one logged in and the game server up. */
fun startUnityGame(create: (Activity) -> Unit): Activity {
    // Permissions are granted before the activity exists. logout comes after create, so no earlier
    // login carries over.
    GameServer.start()
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    create(activity)
    BJMGFSdk.getDefault().logout(activity)
    // 1 makes the SDK answer as a Unity game. backToCocos puts 0 back after each test.
    ProxyPool.instance.projectInfo.enterType = 1
    // Cleared last, so reply sees only messages sent after the start.
    UnityPlayer.sentMessages.clear()
    // each earlier start in this JVM registered the game's events again; a fresh process has one of each
    keepOneRegistration("controllEvent")
    return activity
}

/** The player logs in on the channel's login screen with a new account; the game hears doLogin. */
fun logInWithNewAccount(namePrefix: String) {
    shadowOf(Looper.getMainLooper()).idle()
    find<View>("bjmgf_sdk_login_init_account_btn").performClick()
    // The nanoTime suffix makes each account name new, so registration never meets an existing
    // account.
    find<ClearEditTextAccHint>("bjmgf_sdk_account_login_nameEditTextId").setEditText(namePrefix + System.nanoTime())
    find<EditTextWithVisPwdFullScreen>("bjmgf_sdk_account_login_passwordEditTextId").setEditText("secret1")
    find<View>("bjmgf_sdk_account_login_buttonId").performClick()
    reply("doLogin")
}

/**
 * Pay as a Unity game drives it: doPay makes the order at the game server, Google Play (its
 * stand-in) buys or not, and a paid purchase passes the order check before the game hears doPay.
 */
@RunWith(RobolectricTestRunner::class)
class PayTest {

    private lateinit var activity: Activity

    @Before
    fun setUp() {
        activity = startUnityGame { Proxyer.instance.onCreate(it) }
    }

    @After
    fun backToCocos() {
        ProxyPool.instance.projectInfo.enterType = 0
    }

    /**
     * eventData goes as a string holding JSON, not as a nested object.
     */
    private fun unity(eventName: String, data: String) =
        SDKProxyManager.SendToSDKProxy(JSONObject().fluentPut("eventName", eventName).fluentPut("eventData", data).toJSONString())

    /** The SDK's init, as doInit starts it the first time. */
    private fun initChannel() {
        Proxyer.instance.init(mapOf())
        assertEquals("100", reply("doInit").getString("code"))
    }

    private fun initAndLogIn() {
        initChannel()
        Thread.sleep(600)
        unity("doLogin", "{}")
        // the channel's account login; the game server's login reply doesn't matter to pay
        logInWithNewAccount("buyer")
        assertTrue(BaseSdkTools.getInstance().currentPassPort.uid.isNotEmpty())
        Thread.sleep(1100) // the SDK ignores a game call within a second of the last (doLogin)
    }

    private fun pay(productId: String) = unity("doPay", JSONObject().fluentPut("cash", "0.99").fluentPut("count", "60")
        .fluentPut("orderNo", "game-1").fluentPut("productId", productId).fluentPut("iap_product_name", "60 gems")
        .fluentPut("serverId", "s1").fluentPut("roleId", "r1").fluentPut("currency", "USD").toJSONString())

    @Test
    fun anUnpaidPurchaseFlowEndsInPayFailedWithoutAnOrderCheck() {
        initAndLogIn()
        BillingClient.addProductDetails("gem_60", BillingClient.ProductType.INAPP, "USD", "0.99")

        // Counted before paying, so the unpaid flow is shown to add no order check.
        val checks = GameServer.received().count { it.path.endsWith("checkImprest.do") }

        pay("gem_60")

        assertEquals("101", reply("doPay").getString("code"))
        val order = GameServer.last("createOrder.do")!!
        assertEquals("gem_60", order.param("shopId"))
        assertEquals("game-1", order.param("prodNo"))
        assertEquals(checks, GameServer.received().count { it.path.endsWith("checkImprest.do") })
    }

    @Test
    fun aPaidPurchasePassesTheOrderCheckAndEndsInPaySucceeded() {
        initAndLogIn()
        BillingClient.addProductDetails("gem_300", BillingClient.ProductType.INAPP, "USD", "4.99")
        // Only a product marked paid completes the purchase; gem_60 in the other test stays
        // unpaid.
        BillingClient.markPaid("gem_300")

        pay("gem_300")

        val paid = reply("doPay")
        assertEquals("100", paid.getString("code"))
        assertEquals("gem_300", paid.getJSONObject("obj").getString("contentId"))
        val check = GameServer.last("checkImprest.do")!!
        assertEquals("gem_300", check.param("productId"))
        // the server's order number, which the purchase carried
        assertTrue(check.param("orderNo").startsWith("order"))
    }

    @Test
    fun shopItemsAnswerWithTheProductsThatGooglePlayGives() {
        initChannel()
        BillingClient.addProductDetails("gem_60", BillingClient.ProductType.INAPP, "USD", "0.99")

        // no_such_item has no product details, so only gem_60 appears in the answer.
        unity("doGetAllShopItemsParams", "{\"shopItems\":\"gem_60|no_such_item\"}")

        val items = reply("doGetAllShopItemsParams")
        assertEquals("100", items.getString("code"))
        val item = items.getJSONObject("obj").getJSONObject("gem_60")
        assertEquals("USD", item.getString("currency"))
        assertEquals(0.99, item.getDoubleValue("price"), 0.0)
        // The unknown id is left out, not answered with an empty entry.
        assertEquals(setOf("gem_60"), items.getJSONObject("obj").keys)
    }
}
