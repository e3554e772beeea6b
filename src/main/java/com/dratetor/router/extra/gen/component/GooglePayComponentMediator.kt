/*
 * Lazily creates one GooglePayComponent, registers it through initComponent, adjustComponent and
 * initEvent in that order, and separately passes it to initAutowired.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.GooglePayComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val googlePayComponent by lazy {
	GooglePayComponent()
}

@Synchronized
fun initGooglePayComponent() {
	initComponent(googlePayComponent, 0, "android_googlepay")
	adjustComponent(googlePayComponent, "default", "")
	// The string holds two entries separated by a backtick. Each entry is a run of
	// semicolon-separated fields and names the Params class.
	initEvent("extend_event_get_allShopItems;eventGetItems;com.dratetor.router.utils.Params;0;DEFAULT;params;`doGetAllShopItemsParams;getAllShopItemsParams;com.dratetor.router.utils.Params;0;DEFAULT;params;", googlePayComponent)
}

@Synchronized
fun initAutowiredGooglePayComponent() {
	initAutowired("", googlePayComponent, "")
}
