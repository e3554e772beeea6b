/*
 * Lazily builds one TSRNSdkInternationalComponent from com.ft.sdk.international and registers it
 * through initComponent, adjustComponent and initEvent, with initAutowired as a separate entry
 * point.
 */
package com.dratetor.router.extra.gen.component

import com.ft.sdk.international.TSRNSdkInternationalComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

/**
 * The lazy delegate's default synchronized mode builds at most one instance, even when first
 * access happens concurrently.
 */
val tSRNSdkInternationalComponent : TSRNSdkInternationalComponent by lazy { TSRNSdkInternationalComponent() }

@Synchronized
fun initTSRNSdkInternationalComponent() {
    initComponent(tSRNSdkInternationalComponent, 0, "sdk-international")
    adjustComponent(tSRNSdkInternationalComponent,"default", "")
    initEvent("", tSRNSdkInternationalComponent)
}

@Synchronized
fun initAutowiredTSRNSdkInternationalComponent() {
    initAutowired("", tSRNSdkInternationalComponent,"")
}
