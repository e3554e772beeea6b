/*
 * Creates one RnGoogleComponent on first use and registers it through the router's component,
 * adjust and event calls, with autowiring in a second function.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.RnGoogleComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val rnGoogleComponent: RnGoogleComponent by lazy {
    RnGoogleComponent()
}

@Synchronized
fun initRnGoogleComponent() {
    initComponent(rnGoogleComponent, 0)
    adjustComponent(rnGoogleComponent, "default", "")
    initEvent("", rnGoogleComponent)
}

@Synchronized
fun initAutowiredRnGoogleComponent() {
    // Both name arguments are empty here, as in most of these mediators.
    initAutowired("", rnGoogleComponent, "")
}
