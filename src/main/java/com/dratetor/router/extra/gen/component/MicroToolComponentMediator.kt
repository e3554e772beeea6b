/*
 * Lazily constructs one MicroToolComponent. initMicroToolComponent runs initComponent,
 * adjustComponent and initEvent on it in sequence, and initAutowiredMicroToolComponent passes it
 * to initAutowired.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

import sdk.proxy.component.MicroToolComponent

val microToolComponent by lazy {
	MicroToolComponent()
}

@Synchronized
fun initMicroToolComponent() {
	// Only the component and 0 are passed, with no label string after them.
	initComponent(microToolComponent, 0)
	adjustComponent(microToolComponent, "default", "")
	initEvent("", microToolComponent)
}

@Synchronized
fun initAutowiredMicroToolComponent() {
	initAutowired("", microToolComponent, "")
}
