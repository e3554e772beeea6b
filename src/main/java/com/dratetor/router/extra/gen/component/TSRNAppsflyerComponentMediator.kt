/*
 * Lazily creates one TSRNAppsflyerComponent, registers it under the label "appsflyer" through
 * initComponent, adjustComponent and initEvent, and separately passes it to initAutowired.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.TSRNAppsflyerComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val tSRNAppsflyerComponent by lazy {
	TSRNAppsflyerComponent()
}

@Synchronized
fun initTSRNAppsflyerComponent() {
	initComponent(tSRNAppsflyerComponent, 0, "appsflyer")
	adjustComponent(tSRNAppsflyerComponent, "default", "")
	// One entry with no backtick separator; its type field is empty, unlike the Params entries in
	// other mediators.
	initEvent("after_doInit;afterInit;;0;DEFAULT;;", tSRNAppsflyerComponent)
}

@Synchronized
fun initAutowiredTSRNAppsflyerComponent() {
	initAutowired("", tSRNAppsflyerComponent, "")
}
