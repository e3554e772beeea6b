/*
 * Lazily creates one InternationalChannelComponent and registers it in order through
 * initComponent, adjustComponent and initEvent. A second synchronized function passes it, with one
 * field and type pair, to initAutowired.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.InternationalChannelComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val internationalChannelComponent by lazy {
	InternationalChannelComponent()
}

@Synchronized
fun initInternationalChannelComponent() {
	// Two labels follow the 0 here rather than one.
	initComponent(internationalChannelComponent, 0, "mys_googleplay", "mys_android")
	adjustComponent(internationalChannelComponent, "default", "")
	initEvent("", internationalChannelComponent)
}

@Synchronized
fun initAutowiredInternationalChannelComponent() {
	// The field name "obbProtocol" is passed alongside the fully qualified ObbProtocol class name.
	initAutowired("obbProtocol", internationalChannelComponent, "com.dratetor.router.protocol.function.ObbProtocol")
}
