/*
 * Keeps one lazily built StringToolComponent and runs it through initComponent, adjustComponent
 * and initEvent, in that order. A second synchronized function passes it to initAutowired with
 * empty strings.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.StringToolComponent

val stringToolComponent by lazy { StringToolComponent() }

@Synchronized
fun initStringToolComponent() {
    initComponent(stringToolComponent,0)

    adjustComponent(stringToolComponent,"default","")

    // The event string is empty here, unlike the Splash file, which lists four entries.
    initEvent("",stringToolComponent)
}

@Synchronized

fun initAutowiredStringToolComponent() {
    initAutowired("",stringToolComponent,"")
}
