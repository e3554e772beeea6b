/*
 * Lazily builds one RnGooglepayComponent and hands the same instance to initComponent,
 * adjustComponent, initEvent and, from a separate function, initAutowired.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.RnGooglepayComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val rnGooglepayComponent: RnGooglepayComponent by lazy {
    RnGooglepayComponent()
}

@Synchronized
fun initRnGooglepayComponent() {
    // The lazy property is first read here, so the instance is created on the first call to either
    // function.
    initComponent(rnGooglepayComponent, 0)
    adjustComponent(rnGooglepayComponent, "default", "")
    initEvent("", rnGooglepayComponent)
}

@Synchronized
fun initAutowiredRnGooglepayComponent() {
    initAutowired("", rnGooglepayComponent, "")
}
