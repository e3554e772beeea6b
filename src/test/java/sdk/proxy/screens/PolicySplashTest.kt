package sdk.proxy.screens

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.quareria.OpenPolicyListener
import com.quareria.PolicySplashConfig
import com.quareria.PolicySplashListener
import com.quareria.PolicySplashSDK
import com.quareria.SplashTypeEnum
import com.splash.policy.R
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.GameServer

@RunWith(RobolectricTestRunner::class)
class PolicySplashTest {

    private lateinit var activity: Activity
    private val base = "http://127.0.0.1:${GameServer.PORT}"

    /** The game's listener: what the policy and the splash answered. */
    private val answers = object : PolicySplashListener {
        var policy: JSONObject? = null
        var splash: Pair<Boolean, String>? = null
        override fun policyResult(json: JSONObject) {
            policy = json
        }

        override fun splashResult(result: Boolean, message: String) {
            splash = result to message
        }
    }

    @Before
    fun setUp() {
        LocalNetwork.install()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        // PolicySplashSDK is a singleton; the splash is closed so it does not carry into the next
        // test.
        PolicySplashSDK.getInstance().closeSplash()
    }

    private fun shownDialog(): Dialog {
        // The terms are downloaded off the main thread, so the dialog shows only after some
        // waiting.
        idleUntil("the policy dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog()
    }

    private fun Dialog.text(id: Int) = findViewById<TextView>(id)

    @Test
    fun policyShowsTheDownloadedTermsAndItsAnswersComeBackToTheGame() {
        val config = PolicySplashConfig().apply {
            policyUrl = "$base/policy/policy.json"
            channelName = "mys_googleplay"
            sdkVersion = "1.0.0"
            typeEnum = SplashTypeEnum.IMAGE
            setImageList("bjm_splash", "bjm_splash_0")
            // Each image stays 500 ms: two images take 1000 ms, which idleFor(1100) below covers.
            imageSplashDelay = 500
        }
        val sdk = PolicySplashSDK.getInstance()
        sdk.initSDK(activity, config, answers)
        sdk.start()

        val dialog = shownDialog()
        assertEquals("用户协议与隐私政策", dialog.text(R.id.policy_title_txt).text.toString())
        assertEquals("欢迎来到游戏！请阅读并同意《用户协议》和《隐私政策》。", dialog.text(R.id.policy_content_txt).text.toString())
        // declining keeps the dialog: the game gets nothing until the player agrees
        dialog.text(R.id.positiveButton).performClick()
        assertEquals("需要您同意后，我们才可以为您提供服务~", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        assertNull(answers.policy)

        // negativeButton is the agreement here: the dialog closes and the game gets both links.
        dialog.text(R.id.negativeButton).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(JSONObject(mapOf("userAgreement" to "$base/policy/user.html", "privacyPolicy" to "$base/policy/privacy.html")), answers.policy)

        // the splash follows the agreement: two images, half a second each
        shadowOf(Looper.getMainLooper()).idle()
        // More than one child on the decor view means the splash view was added.
        assertTrue((activity.window.decorView as ViewGroup).childCount > 1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertEquals(true to "splash images played", answers.splash)

        // later the game opens the policy page again; the answer comes back through its listener
        val opened = mutableListOf<Pair<Int, JSONArray?>>()
        val listener = OpenPolicyListener { code, list -> opened.add(code to list) }
        sdk.openPolicyPage(listener)
        val again = shownDialog()
        assertEquals("个人信息保护政策", again.text(R.id.policy_title_txt).text.toString())
        again.text(R.id.positiveButton).performClick()
        again.text(R.id.negativeButton).performClick()
        // Declining and agreeing are each reported; only the agreement carries the list of links.
        assertEquals(listOf(OpenPolicyListener.CANCEL, OpenPolicyListener.AGREE), opened.map { it.first })
        assertEquals(listOf("$base/policy/user.html", "$base/policy/privacy.html"),
            opened[1].second!!.map { (it as JSONObject).getString("xyUrl") })
    }

    @Test
    fun aFailedDownloadAnswersEmptyAndTheNextStartStillAsks() {
        val config = PolicySplashConfig().apply {
            policyUrl = "$base/policy/missing.json"
            channelName = "mys_googleplay"
            sdkVersion = "1.0.0"
            // No splash follows, so only the policy answer is waited for.
            isAutoPlaySplash = false
        }
        val sdk = PolicySplashSDK.getInstance()
        sdk.initSDK(activity, config, answers)
        sdk.start()
        idleUntil("the empty answer") { answers.policy != null }
        // A failed download answers an empty JSONObject, not null.
        assertEquals(JSONObject(), answers.policy)

        // The same config object is changed, and the next start reads it again.
        config.policyUrl = "$base/policy/policy.json"
        sdk.start()
        assertEquals("用户协议与隐私政策", shownDialog().text(R.id.policy_title_txt).text.toString())
    }
}
