package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.WhatsAppShareComponent

/**
 * Built on first access and then shared, so every init call registers the same instance.
 */
val whatsAppShareComponent by lazy { WhatsAppShareComponent() }

/**
 * Synchronized, so concurrent calls cannot interleave the three registration steps.
 */
@Synchronized
fun initWhatsAppShareComponent() {
    // Registers with the extra key "share_whatsapp", the tag ShareRouterComponent is autowired by.
    initComponent(whatsAppShareComponent, 0, "share_whatsapp")
    adjustComponent(whatsAppShareComponent, "share", "")
    initEvent("", whatsAppShareComponent)
}
