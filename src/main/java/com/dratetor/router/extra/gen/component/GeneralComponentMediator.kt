/*
 * Registers one shared GeneralComponent with the router and binds three event entries to it,
 * calling component, adjustment and events in that order.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.GeneralComponent

val generalComponent: GeneralComponent by lazy { GeneralComponent() }

@Synchronized
fun initGeneralComponent() {
    initComponent(generalComponent, 0, "android_game_general")
    adjustComponent(generalComponent, "default", "")
    // Entries are split by backticks and their fields by semicolons. Two entries name openBrowser
    // in their second field. The field after the Params type is UI for those two but DEFAULT for
    // doScreenCapture.
    initEvent("doOpenBrowser;openBrowser;com.dratetor.router.utils.Params;0;UI;params;`event_open_browser_url;openBrowser;com.dratetor.router.utils.Params;0;UI;params;`doScreenCapture;doScreenCapture;com.dratetor.router.utils.Params;0;DEFAULT;params;", generalComponent)
}

@Synchronized
fun initAutowiredGeneralComponent() {
    initAutowired("", generalComponent,"" )
}
