/*
 * Lazily creates a single TSGeneralComponent. initTSGeneralComponent calls initComponent,
 * adjustComponent and initEvent on it in order, and initAutowiredTSGeneralComponent passes it to
 * initAutowired.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.component.TSGeneralComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val tSGeneralComponent by lazy {
	TSGeneralComponent()
}

@Synchronized
fun initTSGeneralComponent() {
	// No label string follows the 0 in this call.
	initComponent(tSGeneralComponent, 0)
	adjustComponent(tSGeneralComponent, "default", "")
	initEvent("", tSGeneralComponent)
}

@Synchronized
fun initAutowiredTSGeneralComponent() {
	initAutowired("", tSGeneralComponent, "")
}
