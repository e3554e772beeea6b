/*
 * Registers a single GameProxyToolComponent with the router and wires in its dependencies. The two
 * functions lock on this file's facade class, so they never run at the same time.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.GameProxyToolComponent

/**
 * Built the first time either function reads it, so both functions work on the same instance.
 */
val gameProxyToolComponent: GameProxyToolComponent by lazy { GameProxyToolComponent() }

@Synchronized
fun initGameProxyToolComponent() {
    initComponent(gameProxyToolComponent, 0)
    adjustComponent(gameProxyToolComponent, "default", "")
    initEvent("", gameProxyToolComponent)
}

@Synchronized
fun initAutowiredGameProxyToolComponent() {
    initAutowired("nktProtocol;reflectTool;stringTool", gameProxyToolComponent,"com.dratetor.router.protocol.function.NktProtocol;sdk.proxy.protocol.ReflectToolProtocol;sdk.proxy.protocol.StringToolProtocol" )
}
