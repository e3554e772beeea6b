package sdk.proxy.rn.share

import android.app.Activity
import android.content.Intent
import com.alibaba.fastjson.JSON
import com.dratetor.react.module.RnFacebookModule
import com.dratetor.router.launcher.Proxyer
import com.facebook.login.LoginManager
import com.facebook.share.widget.GameRequestDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sdk.proxy.rn.RnTestHost

/** JS logs in to Facebook through RnFacebookModule in React Native mode and hears the token. */
@RunWith(RobolectricTestRunner::class)
class RnFacebookModuleTest {

    /**
     * Logs out first, so the friend request that opens the test finds no login.
     */
    @Test
    fun logsInAndJsHearsTheToken() = inReactNativeMode { game, facebook ->
        LoginManager.getInstance().logOut()

        // Friends asked for before any login: JS hears requestFailure.
        facebook.requestFriendList()
        // Events reach JS as JSON strings, and their eventName tells the outcome.
        assertEquals("requestFailure", JSON.parseObject(emitted("requestFbFriendList").single() as String).getString("eventName"))

        facebook.initFaceBookLogin()
        // Permissions go in as one comma-separated string and come out as the scope list.
        facebook.loginWithFaceBook("email,public_profile")
        val login = shadowOf(game).nextStartedActivityForResult
        assertEquals(LoginManager.REQUEST_CODE, login.requestCode)
        assertEquals(listOf("email", "public_profile"), login.intent.getStringArrayListExtra("scope"))
        // The result is handed in through Proxyer, the way the activity passes results on.
        Proxyer.instance.onActivityResult(login.requestCode, Activity.RESULT_OK,
            Intent().putExtra("access_token", "fb-token-1").putExtra("user_id", "fb-7"))

        val answer = JSON.parseObject(emitted("faceBookInnerLogin").single() as String)
        assertEquals("fbLoginSuccess", answer.getString("eventName"))
        // eventData carries the access token itself.
        assertEquals("fb-token-1", answer.getString("eventData"))
    }

    @Test
    fun anInviteThatThePlayerCancelsEndsQuietly() = inReactNativeMode { game, facebook ->
        facebook.initFaceBookLogin()
        facebook.inviteFriend("Join me", "A new castle")
        val invite = shadowOf(game).nextStartedActivityForResult
        assertEquals(GameRequestDialog.REQUEST_CODE, invite.requestCode)
        // Nothing is checked on the JS side; the test passes as long as the cancelled invite
        // throws nothing.
        Proxyer.instance.onActivityResult(invite.requestCode, Activity.RESULT_CANCELED, Intent())
    }

    /** Starts the game with React Native mode on (only then does RnFacebookComponent pass results on), and turns it off after. */
    private fun inReactNativeMode(test: (Activity, RnFacebookModule) -> Unit) {
        val game = RnTestHost.startGame()
        // "1" turns React Native mode on; the finally sends "0" so it is off again even when the
        // test fails.
        Proxyer.instance.eventHandler("useRGX", "1")
        try {
            test(game, RnTestHost.catalyst.getNativeModule("RnFacebookModule") as RnFacebookModule)
        } finally {
            Proxyer.instance.eventHandler("useRGX", "0")
        }
    }
}
