package sdk.proxy.rn.share

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.dratetor.react.component.TwitterModule
import com.dratetor.router.launcher.Proxyer
import com.facebook.react.bridge.JavaOnlyMap
import com.twitter.sdk.android.tweetcomposer.ComposerActivity
import com.twitter.sdk.view.TwitterOAuthActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import sdk.proxy.rn.RnTestHost
import sdk.proxy.share.idleUntil
import sdk.proxy.share.picture
import twitter4j.auth.AccessToken

/** JS shares a picture on Twitter through TwitterModule: log-in first, then the composer, whose answer JS hears. */
@RunWith(RobolectricTestRunner::class)
class TwitterShareModuleTest {

    @Test
    fun logsInSharesAndJsHearsTheComposersAnswer() {
        val game = RnTestHost.startGame()
        val twitter = RnTestHost.catalyst.getNativeModule("TwitterModule") as TwitterModule
        twitter.init()

        // Nobody is logged in yet, so sharing opens the log-in page first.
        twitter.shareImage(JavaOnlyMap.of("imagePath", picture().absolutePath))
        var login: ShadowActivity.IntentForResult? = null
        idleUntil { shadowOf(game).nextStartedActivityForResult?.also { login = it } != null }
        assertEquals(TwitterOAuthActivity::class.java.name, login!!.intent.component!!.className)
        // A granted token in the log-in result lets the share go on to the composer.
        Proxyer.instance.onActivityResult(login!!.requestCode, Activity.RESULT_OK,
            Intent().putExtra("token", AccessToken("42-token", "token-secret")))
        var composer: Intent? = null
        idleUntil { shadowOf(game).nextStartedActivity?.also { composer = it } != null }
        assertEquals(ComposerActivity::class.java.name, composer!!.component!!.className)
        // The picture reaches the composer as a file URI.
        assertEquals("file", composer!!.getParcelableExtra<Uri>(ComposerActivity.EXTRA_IMAGE_URI)!!.scheme)

        RuntimeEnvironment.getApplication().sendBroadcast(
            ComposerActivity.resultIntent(RuntimeEnvironment.getApplication().packageName, ComposerActivity.UPLOAD_FAILURE))
        idleUntil { emitted("twitterShareCallbackListener").isNotEmpty() }
        assertEquals(listOf<Any?>(1), emitted("twitterShareCallbackListener"))
        // Logs out so that later tests do not start logged in.
        twitter.logout()
    }
}
