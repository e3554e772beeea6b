/*
 * Holds one lazily created share component. initTSRNSysShareComponent passes it to initComponent
 * with the name "android_system-share", then to adjustComponent, then to initEvent with an empty
 * event string. initAutowiredTSRNSysShareComponent passes the same instance to initAutowired.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.TSRNSysShareComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val tSRNSysShareComponent: TSRNSysShareComponent by lazy { TSRNSysShareComponent() }

@Synchronized
fun initTSRNSysShareComponent() {
    initComponent(tSRNSysShareComponent, 0, "android_system-share")
    adjustComponent(tSRNSysShareComponent, "default", "")
    initEvent("", tSRNSysShareComponent)
}

@Synchronized
fun initAutowiredTSRNSysShareComponent() {
    initAutowired("", tSRNSysShareComponent, "")
}
