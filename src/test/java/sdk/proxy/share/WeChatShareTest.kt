package sdk.proxy.share

import android.app.Activity
import android.widget.GridView
import com.dratetor.router.extra.gen.component.shareRouterComponent
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.model.Common
import com.dratetor.router.utils.Params
import com.brivadex.share.R
import com.brivadex.share.newactivity.WxCallbackActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXApiImplV10
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import sdk.proxy.component.ui.ShareDialog

@RunWith(RobolectricTestRunner::class)
class WeChatShareTest {

    @Test
    fun pickingWeChatSendsTextAndPictureAndWeChatsAnswerReachesTheGame() {
        startHost()
        installApp("com.tencent.mm")
        // The sent requests are kept across tests, so those left from earlier tests are dropped
        // first.
        WXApiImplV10.clearSentRequests()
        // the share plug-in's parameters, as sdk.xml's sdkParams_android_bjmshare gives them
        shareRouterComponent.putParam(Common.COMPONENT_PARAMS, Params().apply {
            set("p2", "wx_app_1")
            set("p4", "wx_secret_1")
        })

        Proxyer.instance.eventHandler("doShare", Params().apply {
            set("title", "Join me")
            set("msg", "Come and play")
            set("url", "http://127.0.0.1:18080/invite")
            set("shareType", "2")
            set("imgUrl", picture().absolutePath)
        })
        idleUntil { ShadowDialog.getLatestDialog() is ShareDialog }
        val dialog = ShadowDialog.getLatestDialog() as ShareDialog
        val grid = dialog.findViewById<GridView>(R.id.grid_view)
        // Item 0 is the chat share, sent with WXSceneSession.
        grid.performItemClick(grid.adapter.getView(0, null, grid), 0, 0)
        idleUntil { WXApiImplV10.sentRequests().isNotEmpty() }

        val req = WXApiImplV10.sentRequests().single() as SendMessageToWX.Req
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene)
        assertEquals("Join me", req.message.title)
        assertEquals("Come and play", req.message.description)
        assertEquals("http://127.0.0.1:18080/invite", (req.message.mediaObject as WXWebpageObject).webpageUrl)
        assertTrue(req.message.thumbData.isNotEmpty())
        // Picking an item closes the dialog.
        assertTrue(!dialog.isShowing)

        // WeChat answers at the app's WXEntryActivity
        val answer = WXApiImplV10.answerIntent(RuntimeEnvironment.getApplication().packageName,
            SendMessageToWX.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; transaction = req.transaction })
        // The answer must resolve in the manifest to WxCallbackActivity; targetActivity covers an
        // activity-alias in front of it.
        val resolved = RuntimeEnvironment.getApplication().packageManager.resolveActivity(answer, 0)!!
        assertEquals(WxCallbackActivity::class.java.name, resolved.activityInfo.targetActivity ?: resolved.activityInfo.name)
        // create() is enough, because the page handles the answer and finishes, as asserted below.
        val page: Activity = Robolectric.buildActivity(WxCallbackActivity::class.java, answer).create().get()
        idleUntil { GameRecorder.unity.isNotEmpty() }

        assertTrue(page.isFinishing)
        assertEquals("doShare", GameRecorder.unity.single().getString("event"))
        assertEquals("100", GameRecorder.unity.single().getJSONObject("data").getString("code"))
        assertEquals(listOf("event_share_success"), GameRecorder.events)
        // "0" is BaseResp.ErrCode.ERR_OK as the React side receives it.
        assertEquals(listOf("0"), WeChatResultListener.codes)
    }

    @After
    fun takeOutRecorder() = stopHost()
}
