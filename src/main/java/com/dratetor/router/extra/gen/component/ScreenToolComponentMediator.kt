/*
 * Sets up the lazily built ScreenToolComponent in the default category, with no events and no
 * dependencies. Both functions lock this file's JVM class.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.ScreenToolComponent

/**
 * file:"sdk.proxy.component.ScreenToolComponent"
 * priority:0
 * extData:"",,"default"
 */
val screenToolComponent: ScreenToolComponent by lazy { ScreenToolComponent() }

/**
 * The event string and the extra data are empty, but the component still goes through all three
 * setup calls in the same order as components that do have events.
 */
@Synchronized
fun initScreenToolComponent() {
    //init component:sdk.proxy.component.ScreenToolComponent
    initComponent(screenToolComponent, 0)
    //init config data,  name:,host:,category:default,extData:
    adjustComponent(screenToolComponent, "default", "")
    //init event:
    initEvent("", screenToolComponent)
}

@Synchronized
fun initAutowiredScreenToolComponent() {
    //init component dependence:sdk.proxy.component.ScreenToolComponent
    // no target autowired!
    initAutowired("", screenToolComponent, "")
}
