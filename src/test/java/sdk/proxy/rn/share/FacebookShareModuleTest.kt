package sdk.proxy.rn.share

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.dratetor.react.component.FacebookModule
import com.dratetor.router.launcher.Proxyer
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.widget.ShareDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sdk.proxy.rn.RnTestHost
import sdk.proxy.share.installApp
import sdk.proxy.share.picture
import java.io.File

/** JS shares a picture on Facebook through FacebookModule and hears Facebook's answer. */
@RunWith(RobolectricTestRunner::class)
class FacebookShareModuleTest {

    @Test
    fun sharesThePictureAndJsHearsTheAnswer() {
        val game = RnTestHost.startGame()
        installApp("com.facebook.katana")
        val facebook = RnTestHost.catalyst.getNativeModule("FacebookModule") as FacebookModule
        val file = picture()

        facebook.shareImage(JavaOnlyMap.of("imagePath", file.absolutePath))
        val request = shadowOf(game).nextStartedActivityForResult
        assertEquals(ShareDialog.REQUEST_CODE, request.requestCode)
        assertEquals(Uri.fromFile(file), (ShareDialog.shownContents().last() as SharePhotoContent).photos.single().imageUrl)
        // The result carries back the request's call id, which lets the dialog match it to this
        // share.
        Proxyer.instance.onActivityResult(request.requestCode, Activity.RESULT_OK,
            Intent().putExtra(ShareDialog.CALL_ID, request.intent.getStringExtra(ShareDialog.CALL_ID)))
        // An OK result is emitted to JS as 0.
        assertEquals(listOf<Any?>(0), emitted("facebookShareCallbackListener"))

        // A picture that is not there: JS hears 1 at once and no dialog opens.
        facebook.shareImage(JavaOnlyMap.of("imagePath", File(file.parentFile, "gone.png").absolutePath))
        assertEquals(listOf<Any?>(0, 1), emitted("facebookShareCallbackListener"))
        // The first request was already taken above, so null means nothing opened after it.
        assertNull(shadowOf(game).nextStartedActivityForResult)
    }
}
