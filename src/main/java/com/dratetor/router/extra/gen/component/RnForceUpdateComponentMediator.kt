/*
 * Creates a single RnForceUpdateComponent lazily and registers it through initComponent,
 * adjustComponent and initEvent, and separately through initAutowired.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.RnForceUpdateComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val rnForceUpdateComponent: RnForceUpdateComponent by lazy {
    RnForceUpdateComponent()
}

@Synchronized
fun initRnForceUpdateComponent() {
    // Passes 1 here, and "react_native" on the next line, where the other mediators in this
    // package pass 0 and "default"; the remaining arguments match theirs.
    initComponent(rnForceUpdateComponent, 1)
    adjustComponent(rnForceUpdateComponent, "react_native", "")
    initEvent("", rnForceUpdateComponent)
}

@Synchronized
fun initAutowiredRnForceUpdateComponent() {
    initAutowired("", rnForceUpdateComponent, "")
}
