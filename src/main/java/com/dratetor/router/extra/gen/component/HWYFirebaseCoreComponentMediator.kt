/*
 * Registers one HWYFirebaseCoreComponent with the router under its own string tag, passing blank
 * event and autowired lists. It keeps the same two-function layout as the other mediators.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.HWYFirebaseCoreComponent

/**
 * Lazy, so the component is constructed only when one of the two functions first reads it.
 */
val hWYFirebaseCoreComponent: HWYFirebaseCoreComponent by lazy { HWYFirebaseCoreComponent() }

@Synchronized
fun initHWYFirebaseCoreComponent() {
    initComponent(hWYFirebaseCoreComponent, 0, "ft_firebasecore")
    adjustComponent(hWYFirebaseCoreComponent, "default", "")
    initEvent("", hWYFirebaseCoreComponent)
}

@Synchronized
fun initAutowiredHWYFirebaseCoreComponent() {
    initAutowired("", hWYFirebaseCoreComponent,"" )
}
