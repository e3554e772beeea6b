/*
 * Lazily builds one TSRNSdkPatchComponent and registers it through initComponent with "sdk-patch",
 * then adjustComponent and initEvent, with initAutowired in a separate entry point.
 */
package com.dratetor.router.extra.gen.component

import com.ft.sdk.patch.TSRNSdkPatchComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val tSRNSdkPatchComponent : TSRNSdkPatchComponent by lazy { TSRNSdkPatchComponent() }

@Synchronized
fun initTSRNSdkPatchComponent() {
    initComponent(tSRNSdkPatchComponent, 0, "sdk-patch")
    // Passes "react_native" where every other mediator here passes "default".
    adjustComponent(tSRNSdkPatchComponent,"react_native", "")
    initEvent("", tSRNSdkPatchComponent)
}

@Synchronized
fun initAutowiredTSRNSdkPatchComponent() {
    initAutowired("", tSRNSdkPatchComponent,"")
}
