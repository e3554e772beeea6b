/*
 * Registers one lazily created CheckToolComponent with 0, adjusts it under "default" with no
 * events, and autowires it with empty lists.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.CheckToolComponent

/**
 * The default lazy mode is synchronized, so the first access from any thread builds the one shared
 * instance.
 */
val checkToolComponent: CheckToolComponent by lazy {
    CheckToolComponent()
}

@Synchronized
fun initCheckToolComponent() {
    // component
    initComponent(checkToolComponent, 0)
    // adjust
    adjustComponent(checkToolComponent, "default", "")
    // events
    initEvent("", checkToolComponent)
}

@Synchronized
fun initAutowiredCheckToolComponent() {
    initAutowired("", checkToolComponent, "")
}
