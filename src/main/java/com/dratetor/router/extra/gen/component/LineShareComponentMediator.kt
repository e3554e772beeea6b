package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.LineShareComponent

/**
 * Built on first access and then shared, so every init call registers the same instance.
 */
val lineShareComponent by lazy { LineShareComponent() }

/**
 * Synchronized, so concurrent calls cannot interleave the three registration steps.
 */
@Synchronized
fun initLineShareComponent() {
    // Registers with the extra key "share_line", the tag ShareRouterComponent is autowired by.
    initComponent(lineShareComponent, 0, "share_line")
    adjustComponent(lineShareComponent, "share", "")
    initEvent("", lineShareComponent)
}
