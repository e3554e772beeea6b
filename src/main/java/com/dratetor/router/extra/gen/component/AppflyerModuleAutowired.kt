/*
 * Links the nativeAppsFlyComponent field of the AppflyerModule class to AppsFlyerComponent through
 * initAutowired; both classes are named as strings.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired

@Synchronized
fun initAutowiredAppflyerModule() {
    initAutowired("nativeAppsFlyComponent", "com.dratetor.react.component.AppflyerModule",
        "sdk.proxy.component.AppsFlyerComponent")
}
