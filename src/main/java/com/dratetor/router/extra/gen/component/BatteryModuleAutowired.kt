/*
 * Links the nativeBatteryComponent field of the BatteryModule class to BatteryComponent through
 * initAutowired; both classes are named as strings.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired

@Synchronized
fun initAutowiredBatteryModule() {
    initAutowired("nativeBatteryComponent", "com.dratetor.react.component.BatteryModule",
        "sdk.proxy.component.BatteryComponent")
}
