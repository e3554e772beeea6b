package com.brivadex.share.newactivity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.share.ShareListener
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import sdk.proxy.component.WXShareHelper

/**
 * 微信回调接收页
 */
open class WxCallbackActivity : Activity(), IWXAPIEventHandler {

    /**
     * Read by onResp to report share outcomes; when it is null, results reach only
     * notifyShareResultToRN.
     */
    private var listener: ShareListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned before handleIntent so that onResp, reached through the SDK's dispatch, sees
        // the current listener.
        listener = WXShareHelper.getInstance().shareListener
        // If the pool holds no "WechatApi" field, the intent is neither handled nor reported and
        // the page just closes.
        ProxyPool.getInstance().getField<IWXAPI>("WechatApi")?.also {
            // 交给微信SDK处理回调，处理失败按分享失败上报
            if (!it.handleIntent(intent, this)) {
                listener?.shareError(WXShareHelper.getInstance().shareInfo, WXShareHelper.getInstance().shareType)
                // Result codes sent here and in onResp: 0 success, 1 error, 2 cancel.
                WXShareHelper.getInstance().notifyShareResultToRN(1)
            }
        }
        // Closes whether or not handling succeeded, so this page is never left on screen.
        finish()
    }

    /**
     * Requests coming from WeChat are ignored.
     */
    override fun onReq(baseReq: BaseReq) {

    }

    override fun onResp(info: BaseResp) {
        Debugger.info("微信回调页面返回错误码:${info.errCode}")
        // Branches on errCode first and then on type: login (SENDAUTH) responses become
        // broadcasts, and every other type is handled as a share result.
        when (info.errCode) {
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                if (info.type == ConstantsAPI.COMMAND_SENDAUTH) {
                    // 登录取消的广播
                    sendBroadcast(Intent("com.hwy.wx.broadcast.logincancel"))
                } else {
                    Debugger.info("微信分享 onResp: cancel")
                    listener?.shareCancel(WXShareHelper.getInstance().shareInfo, WXShareHelper.getInstance().shareType)
                    // For example, a user cancelling a share produces shareCancel and code 2.
                    WXShareHelper.getInstance().notifyShareResultToRN(2)
                }
            }
            BaseResp.ErrCode.ERR_OK -> {
                if (info.type == ConstantsAPI.COMMAND_SENDAUTH) {
                    // 登录成功的广播
                    val bundle = Intent("com.hwy.wx.broadcast.loginsuccess")
                    // Only the success broadcast is limited to this package and carries the
                    // authorization code; the cancel and fail broadcasts set no package.
                    bundle.setPackage(packageName)
                    bundle.putExtra("code", (info as SendAuth.Resp).code)
                    sendBroadcast(bundle)
                } else {
                    Debugger.info("微信分享 onResp: success")
                    listener?.shareSuccess(WXShareHelper.getInstance().shareInfo, WXShareHelper.getInstance().shareType)
                    WXShareHelper.getInstance().notifyShareResultToRN(0)
                }
            }
            else -> {
                // 登录失败的广播
                if (info.type == ConstantsAPI.COMMAND_SENDAUTH) {
                    sendBroadcast(Intent("com.hwy.wx.broadcast.loginfail"))
                } else {
                    Debugger.info("微信分享 onResp: error")
                    // Any errCode other than cancel or OK counts as failure, reported the same way
                    // as a handleIntent failure in onCreate.
                    listener?.shareError(WXShareHelper.getInstance().shareInfo, WXShareHelper.getInstance().shareType)
                    WXShareHelper.getInstance().notifyShareResultToRN(1)
                }
            }
        }
        finish()
    }
}
