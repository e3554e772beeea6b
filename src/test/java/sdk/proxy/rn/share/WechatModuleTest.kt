package sdk.proxy.rn.share

import com.brivadex.share.newactivity.WxCallbackActivity
import com.dratetor.react.component.WechatModule
import com.facebook.react.bridge.JavaOnlyMap
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.openapi.WXApiImplV10
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sdk.proxy.rn.RnTestHost
import sdk.proxy.rn.keepOneRegistration
import sdk.proxy.share.idleUntil
import sdk.proxy.share.installApp

/** JS shares text on WeChat through WechatModule and hears WeChat's answer; a web page without a picture fails. */
@RunWith(RobolectricTestRunner::class)
class WechatModuleTest {

    @Test
    fun sharesTextAndJsHearsWeChatsAnswer() {
        RnTestHost.startGame()
        // Leaves one registration of the result event, so each WeChat answer reaches the listener
        // once and the emitted list stays countable.
        keepOneRegistration("weChatShareResult")
        installApp("com.tencent.mm")
        // Cleared so that single() below sees only the request this test causes.
        WXApiImplV10.clearSentRequests()
        val wechat = RnTestHost.catalyst.getNativeModule("WechatModule") as WechatModule
        wechat.init("wx_app_rn", "wx_secret_rn")

        // The content is empty, and the text WeChat gets is the title; share2Moments true picks
        // the timeline scene.
        wechat.shareText(JavaOnlyMap.of("title", "Join me", "content", "", "share2Moments", true))
        val req = WXApiImplV10.sentRequests().single() as SendMessageToWX.Req
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene)
        assertEquals("Join me", (req.message.mediaObject as WXTextObject).text)
        // WeChat answers at the app's WXEntryActivity.
        Robolectric.buildActivity(WxCallbackActivity::class.java, WXApiImplV10.answerIntent(RuntimeEnvironment.getApplication().packageName,
            SendMessageToWX.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; transaction = req.transaction })).create()
        idleUntil { emitted("wechatShareCallbackListener").isNotEmpty() }
        // ERR_OK from WeChat reaches JS as 0.
        assertEquals(listOf<Any?>(0), emitted("wechatShareCallbackListener"))

        // An empty imagePath fails before anything is sent: JS hears 1 and the sent count stays at
        // one.
        wechat.shareHtml(JavaOnlyMap.of("url", "http://127.0.0.1:18080/invite", "imagePath", ""))
        idleUntil { emitted("wechatShareCallbackListener").size > 1 }
        assertEquals(listOf<Any?>(0, 1), emitted("wechatShareCallbackListener"))
        assertEquals(1, WXApiImplV10.sentRequests().size)
    }
}
