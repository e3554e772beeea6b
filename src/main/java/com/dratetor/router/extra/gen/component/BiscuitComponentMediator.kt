/*
 * Keeps one lazily built BiscuitComponent and gives it to the router's process functions:
 * registration with 0, an adjust under "default" with no note, an empty event list, and a separate
 * autowire step.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.BiscuitComponent

val biscuitComponent: BiscuitComponent by lazy {
    BiscuitComponent()
}

@Synchronized
fun initBiscuitComponent() {
    // component
    initComponent(biscuitComponent, 0)
    // adjust
    adjustComponent(biscuitComponent, "default", "")
    // events
    initEvent("", biscuitComponent)
}

@Synchronized
fun initAutowiredBiscuitComponent() {
    // Both the field list and the type list are empty here, as in the other tool mediators.
    initAutowired("", biscuitComponent, "")
}
