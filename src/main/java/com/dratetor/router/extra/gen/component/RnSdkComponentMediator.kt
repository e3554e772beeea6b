/*
 * Keeps one lazily built RnSdkComponent and passes that instance to the router's setup, adjust,
 * event and injection calls under this file's lock.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.sdk.mys.RnSdkComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val rnSdkComponent: RnSdkComponent by lazy {
    RnSdkComponent()
}

@Synchronized
fun initRnSdkComponent() {
    initComponent(rnSdkComponent, 0)
    adjustComponent(rnSdkComponent, "default", "")
    initEvent("", rnSdkComponent)
}


@Synchronized
fun initAutowiredRnSdkComponent() {
    // Unlike most mediators here, passes reactSdkProtocol and the ReactSdkProtocol class name
    // rather than empty strings.
    initAutowired("reactSdkProtocol", rnSdkComponent, "com.dratetor.router.protocol.function.react.ReactSdkProtocol")
}
