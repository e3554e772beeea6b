/*
 * Creates one shared SpToolComponent on first use and passes it to the router's initComponent,
 * adjustComponent and initEvent calls, in that order. The autowired function hands the same
 * instance to initAutowired.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.SpToolComponent

/**
 * The lazy delegate builds the component once, on the first call to either function, and every
 * later access reuses that instance.
 */
val spToolComponent by lazy { SpToolComponent() }

@Synchronized
fun initSpToolComponent() {
    initComponent(spToolComponent,0)

    adjustComponent(spToolComponent,"default","")

    initEvent("",spToolComponent)
}

@Synchronized

fun initAutowiredSpToolComponent() {
    initAutowired("",spToolComponent,"")
}
