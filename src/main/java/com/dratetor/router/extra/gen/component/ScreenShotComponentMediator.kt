/*
 * Lazily builds one ScreenShotComponent and registers it through initComponent, adjustComponent
 * and initEvent. Its autowired function supplies two field names and two type names to
 * initAutowired.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.screenshot.kt.ScreenShotComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val screenShotComponent by lazy {
	ScreenShotComponent()
}

@Synchronized
fun initScreenShotComponent() {
	initComponent(screenShotComponent, 0)
	adjustComponent(screenShotComponent, "default", "")
	// A single entry whose type and final fields are left empty between the semicolons.
	initEvent("closeSystemScreenShot;closeSystemScreenShot;;0;DEFAULT;;", screenShotComponent)
}

@Synchronized
fun initAutowiredScreenShotComponent() {
	// Both arguments are semicolon lists that line up by position: gameProxyToolProtocol with
	// GameProxyToolProtocol, and projectToolProtocol with ProjectToolProtocol.
	initAutowired("gameProxyToolProtocol;projectToolProtocol", screenShotComponent, "sdk.proxy.protocol.GameProxyToolProtocol;sdk.proxy.protocol.ProjectToolProtocol")
}
