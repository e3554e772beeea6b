/*
 * Keeps one RnShareComponent and passes it to the router's setup, adjust, event and injection
 * calls.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.RnShareComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

/**
 * Kotlin's default lazy is synchronized, so concurrent first reads still get the same single
 * RnShareComponent.
 */
val rnShareComponent: RnShareComponent by lazy {
    RnShareComponent()
}

@Synchronized
fun initRnShareComponent() {
    initComponent(rnShareComponent, 0)
    adjustComponent(rnShareComponent, "default", "")
    initEvent("", rnShareComponent)
}


@Synchronized
fun initAutowiredRnShareComponent() {
    initAutowired("", rnShareComponent, "")
}
