/*
 * Creates one AppToolComponent on first use and registers it with no events. The autowired step
 * then links two of its fields to protocol interfaces.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.AppToolComponent

val appToolComponent by lazy { AppToolComponent() }

@Synchronized
fun initAppToolComponent() {
    initComponent(appToolComponent, 0)
    adjustComponent(appToolComponent, "default", "")
    initEvent("", appToolComponent)
}

@Synchronized
fun initAutowiredAppToolComponent() {
    // Names and class names line up by position: spTool pairs with SPToolProtocol and stringTool
    // with StringToolProtocol.
    initAutowired("spTool;stringTool", appToolComponent, "sdk.proxy.protocol.SPToolProtocol;sdk.proxy.protocol.StringToolProtocol")
}
