package sdk.proxy.rn.share

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.dratetor.react.component.RnTwitterModule
import com.dratetor.router.launcher.Proxyer
import com.jalvivel.foundation.bean.AppInfoData
import com.twitter.sdk.android.tweetcomposer.ComposerActivity
import com.twitter.sdk.view.TwitterOAuthView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import standin.server.GameServer
import sdk.proxy.rn.RnTestHost
import sdk.proxy.share.idleUntil
import sdk.proxy.share.picture
import twitter4j.auth.AccessToken

/** JS logs in to Twitter through RnTwitterModule, hears a refused and a granted log-in, and shares with a promise. */
@RunWith(RobolectricTestRunner::class)
class RnTwitterModuleTest {

    @Test
    fun logsInAndSharesForJs() {
        val game = RnTestHost.startGame()
        val twitter = RnTestHost.catalyst.getNativeModule("RnTwitterModule") as RnTwitterModule
        try {
            twitter.doTwitterInit("rn-key", "rn-secret")
            assertEquals("rn-key", AppInfoData.getTwitterConsumerKey())

            // The user turns the log-in page down: JS hears twitterLoginFail.
            twitter.doTwitterLogin()
            Proxyer.instance.onActivityResult(waitForLogin(game).requestCode, Activity.RESULT_OK,
                Intent().putExtra("result", TwitterOAuthView.Result.CANCELLATION))
            // The channel component gets the same result later on the main thread; it is let through first.
            shadowOf(Looper.getMainLooper()).idle()
            twitter.doTwitterLogin()
            Proxyer.instance.onActivityResult(waitForLogin(game).requestCode, Activity.RESULT_OK,
                Intent().putExtra("token", AccessToken("42-token", "token-secret")))
            val answers = emitted("twitterLogin").map { JSON.parseObject(it as String) }
            assertEquals(listOf("twitterLoginFail", "twitterLoginSuccess"), answers.map { it.getString("eventName") })
            assertEquals("42-token", JSON.parseObject(answers[1].getString("eventData")).getString("twitterToken"))
            assertEquals("token-secret", twitter.getTwitterSecret())

            val shared = RnTestHost.RecordingPromise()
            twitter.doTwitterShare(picture().absolutePath, shared)
            idleUntil { shadowOf(game).peekNextStartedActivity() != null }
            RuntimeEnvironment.getApplication().sendBroadcast(
                ComposerActivity.resultIntent(RuntimeEnvironment.getApplication().packageName, ComposerActivity.UPLOAD_SUCCESS))
            assertEquals("shareSuccess", shared.await().value)

            // A picture address that the server does not have fails the share.
            GameServer.start()
            val failed = RnTestHost.RecordingPromise()
            twitter.doTwitterShare("http://127.0.0.1:${GameServer.PORT}/no-such-picture.png", failed)
            assertEquals("shareFailed", failed.await().value)
            // the progress dialog's dismissal, posted from the download thread, runs in this test
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            twitter.doTwitterExit()
            AppInfoData.setTwitterConsumerKey("")
            AppInfoData.setTwitterConsumerSecret("")
        }
    }

    private fun waitForLogin(game: Activity): ShadowActivity.IntentForResult {
        var login: ShadowActivity.IntentForResult? = null
        idleUntil { shadowOf(game).nextStartedActivityForResult?.also { login = it } != null }
        return login!!
    }
}
