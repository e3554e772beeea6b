/*
 * Maps each share destination to an enum constant whose router method checks that the destination
 * app is available, reports failure through the callback when it is not, and otherwise hands the
 * share to the matching protocol component. Callers pick a constant, optionally set its language,
 * then call router with a component that implements that constant's protocol and a callback that
 * also implements ShareListener. Language is held per constant, so setting it on one constant
 * leaves the others unchanged. The language only affects the install-error text shown by the
 * WhatsApp, Line and KaKao constants.
 */
package sdk.proxy.component.core

import android.content.Context
import android.text.TextUtils

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.model.Language
import com.dratetor.router.model.ShareInfo
import com.dratetor.router.protocol.function.share.ShareFacebookProtocol
import com.dratetor.router.protocol.function.share.ShareHWYProtocol
import com.dratetor.router.protocol.function.share.ShareKaKaoProtocol
import com.dratetor.router.protocol.function.share.ShareLineProtocol
import com.dratetor.router.protocol.function.share.ShareListener
import com.dratetor.router.protocol.function.share.SharePlatformType
import com.dratetor.router.protocol.function.share.ShareQQProtocol
import com.dratetor.router.protocol.function.share.ShareTikTokProtocol
import com.dratetor.router.protocol.function.share.ShareTwitterProtocol
import com.dratetor.router.protocol.function.share.ShareWeiBoProtocol
import com.dratetor.router.protocol.function.share.ShareWeiXinProtocol
import com.dratetor.router.protocol.function.share.ShareWhatsAppProtocol

import sdk.proxy.component.callback.ShareCallback
import sdk.proxy.component.utils.ShareCommonTool

/**
 * Each constant overrides router with the same shape: an availability guard, then either toast
 * plus shareError and return, or a cast-and-delegate call.
 */
enum class ShareRouter {

    /**
     * 微信好友
     */
    Wechat {
        // Requires serviceComponent to be a ShareWeiXinProtocol and shareCallback to be a
        // ShareListener, otherwise the casts below throw ClassCastException.
        override fun router(context: Context, shareInfo: ShareInfo, serviceComponent: ServiceComponent, shareCallback: ShareCallback) {
            // The package check runs first so that a missing app ends with a toast and shareError,
            // and the protocol is never reached.
            if (!ShareCommonTool.getInstance().isApkInstalled(context, "com.tencent.mm")) {
                // The toast is skipped if appTool returns null, but shareError is still sent.
                ToolHelper.appTool()?.toast("未安装微信")
                shareCallback.shareError(shareInfo, SharePlatformType.wx)
                return
            }
            // Unlike the Moments route, friend sharing notifies extCallBack with wx before
            // delegating, so the callback sees the platform ahead of any ShareListener result.
            shareCallback.extCallBack(shareInfo, SharePlatformType.wx)
            (serviceComponent as ShareWeiXinProtocol).shareFriends(shareInfo, shareCallback as ShareListener)
        }
    },
    /**
     * 微信朋友圈
     */
    WechatZone {
        // Uses the same package check as Wechat but reports failure as wx_f and calls shareMoments
        // without any extCallBack.
        override fun router(context: Context, shareInfo: ShareInfo, serviceComponent: ServiceComponent, shareCallback: ShareCallback) {
            if (!ShareCommonTool.getInstance().isApkInstalled(context, "com.tencent.mm")) {
                ToolHelper.appTool()?.toast("未安装微信")
                shareCallback.shareError(shareInfo, SharePlatformType.wx_f)
                return
            }
            (serviceComponent as ShareWeiXinProtocol).shareMoments(shareInfo, shareCallback as ShareListener)
        }
    },
    /**
     * QQ好友
     */
    QQ {
        // QQ and QQZone check the same package and differ only in the error type (qq versus qq_f)
        // and in calling shareFriends or shareZone.
        override fun router(context: Context, shareInfo: ShareInfo, serviceComponent: ServiceComponent, shareCallback: ShareCallback) {
            if (!ShareCommonTool.getInstance().isApkInstalled(context, "com.tencent.mobileqq")) {
                ToolHelper.appTool()?.toast("未安装QQ")
                shareCallback.shareError(shareInfo, SharePlatformType.qq)
                return
            }
            (serviceComponent as ShareQQProtocol).shareFriends(shareInfo, shareCallback as ShareListener)
        }
    },
    /**
     * QQ空间
     */
    QQZone {
        override fun router(context: Context, shareInfo: ShareInfo, serviceComponent: ServiceComponent, shareCallback: ShareCallback) {
            if (!ShareCommonTool.getInstance().isApkInstalled(context, "com.tencent.mobileqq")) {
                ToolHelper.appTool()?.toast("未安装QQ")
                shareCallback.shareError(shareInfo, SharePlatformType.qq_f)
                return
            }
            (serviceComponent as ShareQQProtocol).shareZone(shareInfo, shareCallback as ShareListener)
        }
    },
    /**
     * 新浪微博
     */
    SinaWb {
        override fun router(context: Context, shareInfo: ShareInfo, serviceComponent: ServiceComponent, shareCallback: ShareCallback) {
            if (!ShareCommonTool.getInstance().isApkInstalled(context, "com.sina.weibo")) {
                ToolHelper.appTool()?.toast("未安装微博")
                shareCallback.shareError(shareInfo, SharePlatformType.wb)
                return
            }
            (serviceComponent as ShareWeiBoProtocol).share(shareInfo, shareCallback as ShareListener)
        }
    },
    /**
     * 好玩友
     */
    HWY {
        // Like Wechat, this route calls extCallBack with hwy after the install check passes and
        // before delegating.
        override fun router(context: Context, shareInfo: ShareInfo, serviceComponent: ServiceComponent, shareCallback: ShareCallback) {
            if (!ShareCommonTool.getInstance().isApkInstalled(context, "com.GF.platform")) {
                ToolHelper.appTool()?.toast("未安装好玩友客户端")
                shareCallback.shareError(shareInfo, SharePlatformType.hwy)
                return
            }
            shareCallback.extCallBack(shareInfo, SharePlatformType.hwy)
            (serviceComponent as ShareHWYProtocol).share(shareInfo, shareCallback as ShareListener)
        }
    },
    /**
     * 抖音
     */
    Douyin {
        // The constant is named Douyin, but errors are reported as SharePlatformType.tiktok and
        // delegation goes to ShareTikTokProtocol.
        override fun router(context: Context, shareInfo: ShareInfo, serviceComponent: ServiceComponent, shareCallback: ShareCallback) {
            if (!ShareCommonTool.getInstance().isApkInstalled(context, "com.ss.android.ugc.aweme")) {
                ToolHelper.appTool()?.toast("未安装抖音")
                shareCallback.shareError(shareInfo, SharePlatformType.tiktok)
                return
            }
            (serviceComponent as ShareTikTokProtocol).share(shareInfo, shareCallback as ShareListener)
        }
    },
    /**
     * Facebook
     */
    Facebook {
        // No install check is made here, so this route never calls shareError itself.
        override fun router(context: Context, shareInfo: ShareInfo, serviceComponent: ServiceComponent, shareCallback: ShareCallback) {
            (serviceComponent as ShareFacebookProtocol).share(shareInfo, shareCallback as ShareListener)
        }
    },
    /**
     * Twitter
     */
    Twitter {
        // Same as Facebook: no availability guard, and this route never calls shareError.
        override fun router(context: Context, shareInfo: ShareInfo, serviceComponent: ServiceComponent, shareCallback: ShareCallback) {
            (serviceComponent as ShareTwitterProtocol).share(shareInfo, shareCallback as ShareListener)
        }
    },
    /**
     * WhatsApp
     */
    WhatsApp {
        override fun router(context: Context, shareInfo: ShareInfo, serviceComponent: ServiceComponent, shareCallback: ShareCallback) {
            // Unlike the routes above, the error text comes from a localized string resource
            // rather than a fixed literal.
            if (!ShareCommonTool.getInstance().isApkInstalled(context, "com.whatsapp")) {
                val reflect = ToolHelper.reflectTool()
                // The resource name is built from this constant's language, e.g. language "en"
                // gives "en_share_whatsapp_install_error"; the id found for that name is then
                // passed to context.getString.
                val resId = reflect!!.getStringId("${language}_share_whatsapp_install_error")
                val msg = context.getString(resId)
                ToolHelper.appTool()?.toast(msg)
                shareCallback.shareError(shareInfo, SharePlatformType.whatsapp)
                return
            }
            (serviceComponent as ShareWhatsAppProtocol).share(shareInfo, shareCallback as ShareListener)
        }
    },

    /**
     * Line
     */
    Line {
        override fun router(context: Context, shareInfo: ShareInfo, serviceComponent: ServiceComponent, shareCallback: ShareCallback) {
            if (!ShareCommonTool.getInstance().isApkInstalled(context, "jp.naver.line.android")) {
                val reflect = ToolHelper.reflectTool()
                // Same lookup pattern as WhatsApp, using the line key and reporting
                // SharePlatformType.line.
                val resId = reflect!!.getStringId("${language}_share_line_install_error")
                val msg = context.getString(resId)
                ToolHelper.appTool()?.toast(msg)
                shareCallback.shareError(shareInfo, SharePlatformType.line)
                return
            }
            (serviceComponent as ShareLineProtocol).share(shareInfo, shareCallback as ShareListener)
        }
    },

    /**
     * KaKao
     */
    KaKao {
        override fun router(context: Context, shareInfo: ShareInfo, serviceComponent: ServiceComponent, shareCallback: ShareCallback) {
            // KaKao is gated by isAvailableIntent rather than by a package-name check.
            if (!ShareCommonTool.getInstance().isAvailableIntent(context)) {
                val reflect = ToolHelper.reflectTool()
                val resId = reflect!!.getStringId("${language}_share_kakao_install_error")
                val msg = context.getString(resId)
                ToolHelper.appTool()?.toast(msg)
                shareCallback.shareError(shareInfo, SharePlatformType.kakao)
                return
            }
            (serviceComponent as ShareKaKaoProtocol).share(shareInfo, shareCallback as ShareListener)
        }
    };

    // Falls back to Chinese when no language has been set
    var language: String?
        get() {
            // TextUtils.isEmpty treats both null and "" as empty, so setting either restores the
            // Language.CN default; any other value is returned unchanged.
            return if (TextUtils.isEmpty(savedLanguage)) { Language.CN } else {
                savedLanguage
            }
        }
        set(value) {
            savedLanguage = value
        }

    /**
     * Backing value for language; as an enum member it exists once per constant, so each route
     * keeps its own setting.
     */
    private var savedLanguage: String? = null

    /**
     * The JvmName avoids a JVM signature clash with the setLanguage setter generated for the
     * language property; Java callers reach this method as applyLanguage.
     */
    @JvmName("applyLanguage")
    fun setLanguage(language: String?) {
        // Writes through the property setter, so the stored value is exactly what was passed,
        // including null or empty.
        this.language = language
    }

    /**
     * Every constant implements this; the caller must pass a component and callback whose types
     * match the chosen constant's casts.
     */
    abstract fun router(context: Context, shareInfo: ShareInfo, serviceComponent: ServiceComponent, shareCallback: ShareCallback)
}
