/*
 * Lazily builds one BridgeComponent and passes it to the router process functions.
 * initBridgeComponent calls initComponent, adjustComponent and initEvent in that order, and
 * initAutowiredBridgeComponent hands the same instance to initAutowired.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.BridgeComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val bridgeComponent by lazy {
	BridgeComponent()
}

@Synchronized
fun initBridgeComponent() {
	initComponent(bridgeComponent, 0, "bridge")
	adjustComponent(bridgeComponent, "default", "")
	initEvent("", bridgeComponent)
}

@Synchronized
fun initAutowiredBridgeComponent() {
	initAutowired("", bridgeComponent, "")
}
