package sdk.proxy.share

import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.utils.Params
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class NothingToShareTest {

    @Test
    fun aShareWithNoPictureOrNoAppToShareWithIsRefusedAndTheGameTold() {
        val activity = startHost()

        // the picture to share is not there
        Proxyer.instance.eventHandler("doShare", Params().apply {
            set("title", "Join me")
            set("msg", "Come and play")
            set("url", "")
            set("shareType", "1")
            set("imgUrl", File(activity.filesDir, "gone.png").absolutePath)
        })
        idleUntil { GameRecorder.unity.isNotEmpty() }
        assertEquals("101", GameRecorder.unity.single().getJSONObject("data").getString("code"))
        // msg carries the simple name of the exception.
        assertEquals("FileNotFoundException", GameRecorder.unity.single().getJSONObject("data").getString("msg"))
        assertEquals(listOf("event_share_failed"), GameRecorder.events)

        // no Kakao share plug-in is in the build
        GameRecorder.clear()
        Proxyer.instance.eventHandler("doKakaoShare", Params().apply {
            set("title", "Join me")
            set("imageURL", picture().absolutePath)
        })
        idleUntil { GameRecorder.unity.isNotEmpty() }
        assertEquals("101", GameRecorder.unity.single().getJSONObject("data").getString("code"))
        assertEquals("未勾选分享组件", GameRecorder.unity.single().getJSONObject("data").getString("msg"))
        assertEquals(listOf("event_share_failed"), GameRecorder.events)
        // Neither refusal opened a share dialog.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @After
    fun takeOutRecorder() = stopHost()
}
