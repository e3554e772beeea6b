/*
 * Sets up the lazily built ShareWeChatComponent in the share category, with no events and no
 * dependencies. Both functions lock this file's JVM class.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.ShareWeChatComponent

/**
 * file:"sdk.proxy.component.ShareWeChatComponent"
 * priority:0
 * extData:"share_weixin",,"share"
 */
val shareWeChatComponent: ShareWeChatComponent by lazy { ShareWeChatComponent() }

/**
 * The extra share_weixin string matches the tag that ShareRouterComponent pairs with
 * wxShareProtocol, so changing it means changing that pairing too.
 */
@Synchronized
fun initShareWeChatComponent() {
    //init component:sdk.proxy.component.ShareWeChatComponent
    initComponent(shareWeChatComponent, 0, "share_weixin")
    //init config data,  name:,host:,category:share,extData:
    adjustComponent(shareWeChatComponent, "share", "")
    //init event:
    initEvent("", shareWeChatComponent)
}

@Synchronized
fun initAutowiredShareWeChatComponent() {
    //init component dependence:sdk.proxy.component.ShareWeChatComponent
    // no target autowired!
    initAutowired("", shareWeChatComponent, "")
}
