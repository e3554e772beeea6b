/*
 * Default channel component that implements the channel lifecycle, extra and application protocols
 * with neutral results for subclasses to override: empty strings and arrays, and no-op login,
 * logout and payment. It holds login state and account info, which EventManageComponent sets and
 * clears as channel callbacks arrive. Device identifiers come from the collection component in the
 * pool. Android system services, the theme and resources come from the application's base context.
 * Exit is forwarded to the proxy pool's basic event listener.
 */
package com.dratetor.router.component

import android.content.res.Resources
import com.dratetor.router.listener.CheckVersionListener
import com.dratetor.router.model.AccountInfo
import com.dratetor.router.model.ZhifuInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.protocol.lifecycle.ApplicationProtocol
import com.dratetor.router.protocol.lifecycle.ChannelComponentLifecycleProtocol
import com.dratetor.router.utils.Params

/**
 * 渠道组件的基类.不可直接使用该类实例,需要实现一次.提供了渠道最基本的功能.
 * @userGuide
 */
open class ChannelServiceComponent : ServiceComponent(), ChannelComponentLifecycleProtocol,
    ChannelComponentLifecycleProtocol.Extra, ApplicationProtocol {
    /**
     * 是否登录.
     */
    var isLogin = false

    var adCode = ""

    /**
     * 如果是渠道内的SDK,则输入s_ch,否则输入-1.
     */
    var official = ""

    /**
     * Cleared together with isLogin when EventManageComponent handles a logout.
     */
    var accountInfo = AccountInfo()

    /**
     * 终端类型,安卓就是0,IOS就是1.
     */
    override fun omCode(): String {
        return ""
    }

    /**
     * 是否需要横竖屏闪屏.
     * @return 竖屏,横屏闪光.
     */
    override fun portraitSplash(): Array<String> {
        return emptyArray()
    }

    override fun landscapeSplash(): Array<String> {
        return emptyArray()
    }

    /**
     * 是否需要在支付之前请求订单.为了防止黑卡,或者cp在支付前做校验等需求.
     */
    override fun requestCreateOrder(): Boolean {
        // Returns true unless a subclass overrides it.
        return true
    }

    /**
     * 支付扩展字段.
     * @param info
     */
    override fun ext(info: ZhifuInfo): String {
        return ""
    }

    override fun getUpdateDownloadUrl(listener: CheckVersionListener) {
        // Answers at once with an empty URL, so the listener is still called back when the channel
        // offers no update download.
        listener.callback("")
    }

    /**
     * Login, logout and payment do nothing here; a channel subclass supplies the real calls.
     */
    override fun login() {}

    override fun login(params: Params) {}

    override fun logout() {}

    override fun zhifu(info: ZhifuInfo) {}

    override fun exitGame() {
        // Goes straight to the shared basic event listener, the same path
        // EventManageComponent.exitGame uses.
        proxyPool().getComponentBasicEventListener().exitGame()
    }

    /**
     * Falls back to "" when no collection component is pooled or it is not a CollectionProtocol;
     * getMac below works the same way.
     */
    override val imei: String get() {
        return (ComponentPool.getInstance()
            .getComponent(CollectionProtocol::class.java.canonicalName ?: "") as? CollectionProtocol)?.getImei()
            ?: ""
    }

    override fun getMac(): String {
        return (ComponentPool.getInstance()
            .getComponent(CollectionProtocol::class.java.canonicalName ?: "") as? CollectionProtocol)?.getMac()
            ?: ""
    }

    /**
     * System services, the theme and resources are all resolved from the application's base
     * context.
     */
    override fun getSystemService(name: String): Any {
        return getApplication().baseContext.getSystemService(name)
    }

    override fun getTheme(): Resources.Theme {
        return getApplication().baseContext.theme
    }

    override fun getResources(): Resources {
        return getApplication().baseContext.resources
    }
}
