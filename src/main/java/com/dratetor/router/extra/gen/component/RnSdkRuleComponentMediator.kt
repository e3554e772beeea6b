/*
 * Builds one RnSdkRuleComponent on first use and hands it to the router's setup, adjust, event and
 * injection calls.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.RnSdkRuleComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val rnSdkRuleComponent: RnSdkRuleComponent by lazy {
    RnSdkRuleComponent()
}

@Synchronized
fun initRnSdkRuleComponent() {
    initComponent(rnSdkRuleComponent, 0)
    adjustComponent(rnSdkRuleComponent, "default", "")
    initEvent("", rnSdkRuleComponent)
}


@Synchronized
fun initAutowiredRnSdkRuleComponent() {
    initAutowired("", rnSdkRuleComponent, "")
}
