package sdk.proxy.rn.account

import android.app.Activity
import android.content.Intent
import com.GF.framework.SDKProxyManager
import com.alibaba.fastjson.JSON
import com.dratetor.react.component.GoogleCallModule
import com.dratetor.react.component.RnChannelHwyMysModule
import com.dratetor.router.launcher.Proxyer
import com.facebook.react.bridge.CatalystInstance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sdk.proxy.rn.RnTestHost
import sdk.proxy.rn.RnTestHost.RecordingPromise

/**
 * JS's Google sign-in (GoogleCall), the channel's area (RnChannelHwyMysModule), and the account
 * centre and SDK rule modules that the bundles find by name.
 */
@RunWith(RobolectricTestRunner::class)
class RnGoogleAndAreaTest {

    /**
     * Each googleLogin emit carries a JSON payload with eventName and eventData.
     */
    private fun googleEvents(catalyst: CatalystInstance) =
        catalyst.jsCalls.filter { it.method == "emit" && it.arguments.getString(0) == "googleLogin" }
            .map { JSON.parseObject(it.arguments.getString(1)) }

    @Test
    fun aGoogleSignInAnswersJavaScriptWithTheTokenOrTheFailure() {
        val game = RnTestHost.startGame()
        val catalyst = RnTestHost.catalyst
        val google = catalyst.getNativeModule("GoogleCall") as GoogleCallModule
        // RN mode: the SDK's React side takes the sign-in's answers.
        Proxyer.instance.eventHandler("useRGX", "1")
        try {
            // The client id set here goes into the sign-in intent as "serverClientId".
            google.initLoginJava("game-client-id")
            google.googleLoginJava()
            val signIn = shadowOf(game).nextStartedActivityForResult
            assertEquals("game-client-id", signIn.intent.getStringExtra("serverClientId"))
            // An OK result with an idToken answers JS with that token.
            shadowOf(game).receiveResult(signIn.intent, Activity.RESULT_OK, Intent().putExtra("id", "g1").putExtra("idToken", "id-token-1"))
            // So far JS has had exactly one googleLogin event.
            assertEquals(listOf("googleLoginSuccess" to "id-token-1"), googleEvents(catalyst).map { it.getString("eventName") to it.getString("eventData") })

            // Cancelled: the failure goes to JS with the status code.
            google.googleLoginJava()
            shadowOf(game).receiveResult(shadowOf(game).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
            // A cancelled result with no data reaches JS as 12501.
            assertEquals("googleLoginFail" to "12501", googleEvents(catalyst).last().let { it.getString("eventName") to it.getString("eventData") })
        } finally {
            // RN mode is process-wide, so it is turned off again for later tests.
            Proxyer.instance.eventHandler("useRGX", "0")
        }
    }

    @Test
    fun theAreaFromJavaScriptIsKeptForTheOtherComponents() {
        RnTestHost.startGame()
        val catalyst = RnTestHost.catalyst
        val area = RecordingPromise()
        (catalyst.getNativeModule("RnChannelHwyMysModule") as RnChannelHwyMysModule).setAreaInfo("{\"area\":\"kr\",\"serverId\":3}", area)
        // A successful setAreaInfo answers "".
        assertEquals("", area.await().value)
        // The game reads it back as an SDK value.
        assertEquals("{\"area\":\"kr\",\"serverId\":3}", SDKProxyManager.GetSDKValue("areaInfo"))
        // The account centre and SDK rule bundles find their modules by name.
        assertNotNull(catalyst.getNativeModule("RnAccountCenterModule"))
        assertNotNull(catalyst.getNativeModule("RnSdkRuleModule"))
    }
}
