/*
 * Lazily builds one TSRNBatteryComponent. initTSRNBatteryComponent registers it under the label
 * "android_battery" through initComponent, adjustComponent and initEvent;
 * initAutowiredTSRNBatteryComponent passes it to initAutowired.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.battery.TSRNBatteryComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val tSRNBatteryComponent by lazy {
	TSRNBatteryComponent()
}

@Synchronized
fun initTSRNBatteryComponent() {
	initComponent(tSRNBatteryComponent, 0, "android_battery")
	adjustComponent(tSRNBatteryComponent, "default", "")
	// A single semicolon-separated entry whose type field and last field are left empty.
	initEvent("BatteryLevel;getBatteryLevel;;0;DEFAULT;;", tSRNBatteryComponent)
}

@Synchronized
fun initAutowiredTSRNBatteryComponent() {
	initAutowired("", tSRNBatteryComponent, "")
}
