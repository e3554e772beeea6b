package sdk.proxy.share

import android.app.Activity
import android.content.Intent
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.utils.Params
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.widget.ShareDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FacebookShareTest {

    @Test
    fun faceBookShareSharesThePictureAndFacebooksAnswerReachesTheGameOnce() {
        val activity = startHost()
        // With this package installed the share goes to that app, and the request's intent names
        // it.
        installApp("com.facebook.katana")

        Proxyer.instance.eventHandler("faceBookShare", Params().apply {
            set("contentUrl", picture().absolutePath)
        })
        var started: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        // peek leaves the intent in the queue; the first started-for-result intent is kept for the
        // answer below.
        idleUntil { shadowOf(activity).peekNextStartedActivityForResult()?.also { started = it } != null }

        val request = started!!
        assertEquals(ShareDialog.REQUEST_CODE, request.requestCode)
        assertEquals("com.facebook.katana", request.intent.`package`)
        // last() is used because shownContents may also hold contents from earlier shares.
        val photo = (ShareDialog.shownContents().last() as SharePhotoContent).photos.single()
        assertNotNull(photo.bitmap)

        // Facebook answers through the host activity's onActivityResult
        Proxyer.instance.onActivityResult(request.requestCode, Activity.RESULT_OK, Intent()
            .putExtra(ShareDialog.CALL_ID, request.intent.getStringExtra(ShareDialog.CALL_ID))
            .putExtra(ShareDialog.POST_ID, "post-1"))
        idleUntil { GameRecorder.unity.isNotEmpty() }

        // single() also checks that the answer reached the game only once.
        assertEquals("faceBookShare", GameRecorder.unity.single().getString("event"))
        assertEquals("100", GameRecorder.unity.single().getJSONObject("data").getString("code"))
        assertEquals(listOf("event_share_success"), GameRecorder.events)
    }

    @After
    fun takeOutRecorder() = stopHost()
}
