package sdk.proxy.share

import android.app.Activity
import android.view.ViewGroup
import com.jalvivel.foundation.bean.AppInfoData
import com.twitter.sdk.view.TwitterOAuthActivity
import com.twitter.sdk.view.TwitterOAuthView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.GameServer
import twitter4j.auth.AccessToken
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class TwitterSignInTest {

    /** Opens the sign-in page, lets the player answer it, and gives the page's result. */
    private fun signIn(answer: String): Pair<Int, Any?> {
        // The sign-in page is built on its own here, without going through a share.
        val page = Robolectric.buildActivity(TwitterOAuthActivity::class.java).setup().get()
        val view = page.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TwitterOAuthView
        // Waits for the first URL the page's web view loads.
        idleUntil { shadowOf(view).lastLoadedUrl != null }
        // lastLoadedUrl already carries a query, so the answer is appended with "&"; GameServer
        // replies with the URL to go to next.
        val next = URL(shadowOf(view).lastLoadedUrl + "&answer=" + answer).readText()
        // The callback URL must be taken by the client rather than loaded, or the page never
        // finishes.
        assertTrue(shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, next))
        idleUntil { page.isFinishing }
        val result = shadowOf(page).resultIntent.extras!!
        // The "token" extra on an allowance, otherwise the "result" extra.
        return shadowOf(page).resultCode to (result.get("token") ?: result.get("result"))
    }

    @Test
    fun theSignInPageTradesThePlayersAllowanceForTheUsersTokenAndADenialForACancellation() {
        GameServer.start()
        // The keys are set before signIn, since the sign-in page reads them when it starts.
        AppInfoData.setTwitterConsumerKey("local-twitter-key")
        AppInfoData.setTwitterConsumerSecret("local-twitter-secret")

        val (allowed, token) = signIn("ok")
        assertEquals(Activity.RESULT_OK, allowed)
        token as AccessToken
        // GameServer names the user after its id.
        assertEquals("player${token.userId}", token.screenName)
        assertTrue(token.token.startsWith("${token.userId}-"))
        // The request_token call must carry the callback that the page watches for.
        assertEquals("twittersdk://callback", GameServer.last("/request_token").param("oauth_callback"))

        assertEquals(Activity.RESULT_CANCELED to TwitterOAuthView.Result.CANCELLATION, signIn("cancel"))
    }
}
