/*
 * Keeps one RnSdkInitComponent, created on first access, and passes that same instance to the
 * router's setup, adjust, event and injection calls.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.init.RnSdkInitComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val rnSdkInitComponent: RnSdkInitComponent by lazy {
    RnSdkInitComponent()
}

@Synchronized
fun initRnSdkInitComponent() {
    initComponent(rnSdkInitComponent, 0)
    adjustComponent(rnSdkInitComponent, "default", "")
    initEvent("", rnSdkInitComponent)
}


@Synchronized
fun initAutowiredRnSdkInitComponent() {
    // Passes empty strings for both names, as most mediators here do.
    initAutowired("", rnSdkInitComponent, "")
}
