/*
 * Keeps one lazily built TimeToolComponent and runs it through the component, adjust and event
 * calls, in that order. The autowired function passes the same instance with empty names.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.TimeToolComponent

val timeToolComponent by lazy { TimeToolComponent() }

@Synchronized
fun initTimeToolComponent() {
    initComponent(timeToolComponent,0)

    adjustComponent(timeToolComponent,"default","")

    initEvent("",timeToolComponent)
}

@Synchronized

fun initAutowiredTimeToolComponent() {
    initAutowired("",timeToolComponent,"")
}
