/*
 * Keeps one lazily built RnTwitterComponent and passes it to the router's setup, adjust, event and
 * injection calls.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.RnTwitterComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val rnTwitterComponent: RnTwitterComponent by lazy {
    RnTwitterComponent()
}

@Synchronized
fun initRnTwitterComponent() {
    initComponent(rnTwitterComponent, 0)
    adjustComponent(rnTwitterComponent, "default", "")
    initEvent("", rnTwitterComponent)
}


@Synchronized
fun initAutowiredRnTwitterComponent() {
    // Passes the instance with both name arguments empty, unlike the RnTwitterModule injection,
    // which goes by class name.
    initAutowired("", rnTwitterComponent, "")
}
