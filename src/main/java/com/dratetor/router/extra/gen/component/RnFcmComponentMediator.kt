/*
 * Builds one RnFcmComponent on first access and feeds it to the router's setup calls, with
 * autowiring kept as its own function.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.RnFcmComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val rnFcmComponent: RnFcmComponent by lazy {
    RnFcmComponent()
}

@Synchronized
fun initRnFcmComponent() {
    initComponent(rnFcmComponent, 0)
    adjustComponent(rnFcmComponent, "default", "")
    initEvent("", rnFcmComponent)
}

@Synchronized
fun initAutowiredRnFcmComponent() {
    initAutowired("", rnFcmComponent, "")
}
