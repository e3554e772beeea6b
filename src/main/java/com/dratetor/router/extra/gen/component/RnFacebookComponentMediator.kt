/*
 * Holds one lazily built RnFacebookComponent and two locked entry points: the first passes it to
 * initComponent, adjustComponent and initEvent in turn, and the second hands it to initAutowired.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.RnFacebookComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

/**
 * The default lazy mode is synchronized, so every caller shares one instance.
 */
val rnFacebookComponent: RnFacebookComponent by lazy {
    RnFacebookComponent()
}

@Synchronized
fun initRnFacebookComponent() {
    initComponent(rnFacebookComponent, 0)
    adjustComponent(rnFacebookComponent, "default", "")
    initEvent("", rnFacebookComponent)
}

@Synchronized
fun initAutowiredRnFacebookComponent() {
    initAutowired("", rnFacebookComponent, "")
}
