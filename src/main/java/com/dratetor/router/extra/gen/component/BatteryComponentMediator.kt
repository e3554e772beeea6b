/*
 * Creates one BatteryComponent on first use and registers it under "android_battery" with a single
 * event. The autowired step lists no fields.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.BatteryComponent

val batteryComponent by lazy { BatteryComponent() }

@Synchronized
fun initBatteryComponent() {
    initComponent(batteryComponent, 0, "android_battery")
    adjustComponent(batteryComponent, "default", "")
    // One record and no backtick; its type and argument fields are empty, so this event takes no
    // Params.
    initEvent("BatteryLevel;getBatteryLevel;;0;DEFAULT;;", batteryComponent)
}

@Synchronized
fun initAutowiredBatteryComponent() {
    initAutowired("", batteryComponent, "")
}
