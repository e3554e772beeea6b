package sdk.proxy.share

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.utils.Params
import com.twitter.sdk.TwitterLoginUtil
import com.twitter.sdk.android.tweetcomposer.ComposerActivity
import com.twitter.sdk.view.TwitterOAuthActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import twitter4j.auth.AccessToken
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TwitterShareTest {

    @Test
    fun twitterShareLogsInOpensTheComposerWithThePictureAndItsAnswerReachesTheGame() {
        val activity = startHost()
        // the channel starts Twitter with the game's activity
        TwitterLoginUtil.getInstance().initTwitter(activity, "", "")

        Proxyer.instance.eventHandler("twitterShare", Params().apply {
            set("title", "Join me")
            set("url", "")
            set("sharePath", picture().absolutePath)
        })
        var login: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        // The share first asks for sign-in, and the sign-in page is started for a result.
        idleUntil { shadowOf(activity).peekNextStartedActivityForResult()?.also { login = it } != null }
        assertEquals(TwitterOAuthActivity::class.java.name, login!!.intent.component!!.className)

        // the login page answers; the host activity hands its result to TwitterLoginUtil
        TwitterLoginUtil.getInstance().onActivityResult(login!!.requestCode, Activity.RESULT_OK,
            Intent().putExtra("token", AccessToken("42-token", "token-secret")))
        var composer: Intent? = null
        // The composer is started plainly, not for a result, after the sign-in answer.
        idleUntil { shadowOf(activity).peekNextStartedActivity()?.also { composer = it } != null }

        assertEquals(ComposerActivity::class.java.name, composer!!.component!!.className)
        val image = composer!!.getParcelableExtra<Uri>(ComposerActivity.EXTRA_IMAGE_URI)!!
        assertTrue(File(image.path!!).length() > 0)

        // the composer posted the tweet
        RuntimeEnvironment.getApplication().sendBroadcast(
            ComposerActivity.resultIntent(RuntimeEnvironment.getApplication().packageName, ComposerActivity.UPLOAD_SUCCESS))
        // The success comes back through the broadcast, which is handled on the main looper.
        idleUntil { GameRecorder.unity.isNotEmpty() }

        assertEquals("twitterShare", GameRecorder.unity.single().getString("event"))
        assertEquals("100", GameRecorder.unity.single().getJSONObject("data").getString("code"))
        assertEquals(listOf("event_share_success"), GameRecorder.events)
    }

    @After
    fun takeOutRecorder() = stopHost()
}
