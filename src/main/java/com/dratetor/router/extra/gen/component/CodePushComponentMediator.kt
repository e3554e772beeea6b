/*
 * Sets up one lazily built CodePushComponent under "react_native" instead of "default", with no
 * events, and lists one field for autowiring.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.CodePushComponent

val codePushComponent: CodePushComponent by lazy {
    CodePushComponent()
}

@Synchronized
fun initCodePushComponent() {
    // component
    initComponent(codePushComponent, 0)
    // adjust
    adjustComponent(codePushComponent, "react_native", "")
    // events
    initEvent("", codePushComponent)
}

@Synchronized
fun initAutowiredCodePushComponent() {
    // The field name reactHelperProtocol pairs with the fully qualified ReactHelperProtocol class
    // name, and both are passed as strings.
    initAutowired("reactHelperProtocol", codePushComponent, "com.dratetor.router.protocol.function.react.ReactHelperProtocol")
}
