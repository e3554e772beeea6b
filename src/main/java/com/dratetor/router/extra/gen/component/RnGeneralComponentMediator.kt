/*
 * Keeps one lazily created RnGeneralComponent and runs it through component setup, adjustment,
 * event registration and, in a separate function, autowiring.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.RnGeneralComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val rnGeneralComponent: RnGeneralComponent by lazy {
    RnGeneralComponent()
}

@Synchronized
fun initRnGeneralComponent() {
    initComponent(rnGeneralComponent, 0)
    adjustComponent(rnGeneralComponent, "default", "")
    // An empty spec string is passed here, unlike RnGetInformationComponent, whose initEvent call
    // lists its entries.
    initEvent("", rnGeneralComponent)
}

@Synchronized
fun initAutowiredRnGeneralComponent() {
    initAutowired("", rnGeneralComponent, "")
}
