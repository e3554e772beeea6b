/*
 * Share component that registers an app id with the WXAPI open SDK, then passes the SDK handle,
 * the id and the secret to WXShareHelper, which performs both share kinds.
 */
package sdk.proxy.component

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.ShareInfo
import com.dratetor.router.protocol.function.share.ShareListener
import com.dratetor.router.protocol.function.share.ShareWeiXinProtocol
import com.dratetor.router.utils.Params
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class ShareWeChatComponent : ServiceComponent(), ShareWeiXinProtocol {

    private lateinit var wxApi: IWXAPI
    private var appId = ""
    private var appSecret = ""

    /**
     * Reads p2 as the app id and p4 as the secret, the keys the router's initPlugins sets. If no
     * string tool is available or appId is empty, wxApi stays unset. The WXShareHelper init line
     * then throws UninitializedPropertyAccessException, which the catch swallows, so the helper is
     * never initialized.
     */
    override fun init(params: Params) {
        Debugger.info("wechat init")
        try {
            appId = params.get("p2").toString()
            appSecret = params.get("p4").toString()
            Debugger.info("wechat init appId: $appId")
            ToolHelper.stringTool()?.let {
                if (!it.isEmpty(appId)) {
                    // 通过WXAPIFactory工厂，获取IWXAPI的实例
                    wxApi = WXAPIFactory.createWXAPI(context, appId, false)

                    // 将该app注册到微信
                    wxApi.registerApp(appId)
                }
            }

            WXShareHelper.instance.init(wxApi, appId, appSecret)
        } catch (e:Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Friends and moments shares differ only in the boolean passed to WXShareHelper.share: false
     * here, true for moments.
     */
    override fun shareFriends(shareInfo: ShareInfo, listener: ShareListener) {
        Debugger.info("wechat shareFriends shareInfo: $shareInfo")
        WXShareHelper.instance.share(context, shareInfo, listener, false)
    }

    override fun shareMoments(shareInfo: ShareInfo, listener: ShareListener) {
        Debugger.info("wechat shareMoments shareInfo: $shareInfo")
        WXShareHelper.instance.share(context, shareInfo, listener, true)
    }
}
