/*
 * Keeps one lazily built RnRoundTableComponent and hands that same instance to the router's setup,
 * adjust, event and injection calls, each function holding this file's lock.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.RnRoundTableComponent

val rnRoundTableComponent: RnRoundTableComponent by lazy {
    RnRoundTableComponent()
}

@Synchronized
fun initRnRoundTableComponent() {
    // Passes 10000 and, on the next line, react_native, where the sibling mediators pass 0 and
    // default.
    initComponent(rnRoundTableComponent, 10000)
    adjustComponent(rnRoundTableComponent, "react_native", "")
    initEvent("", rnRoundTableComponent)
}


@Synchronized
fun initAutowiredRnRoundTableComponent() {
    initAutowired("", rnRoundTableComponent, "")
}
