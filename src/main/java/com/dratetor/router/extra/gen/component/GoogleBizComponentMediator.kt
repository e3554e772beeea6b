/*
 * Lazily creates a single GoogleBizComponent. initGoogleBizComponent passes it to initComponent
 * under the label "android_googlebiz", then to adjustComponent and initEvent;
 * initAutowiredGoogleBizComponent passes it to initAutowired.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.GoogleBizComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val googleBizComponent by lazy {
	GoogleBizComponent()
}

@Synchronized
fun initGoogleBizComponent() {
	initComponent(googleBizComponent, 0, "android_googlebiz")
	adjustComponent(googleBizComponent, "default", "")
	initEvent("", googleBizComponent)
}

@Synchronized
fun initAutowiredGoogleBizComponent() {
	initAutowired("", googleBizComponent, "")
}
