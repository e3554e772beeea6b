/*
 * Lazily builds one TSRNCustomerComponent, which is module-internal like the console report
 * instance, and registers it through initComponent, adjustComponent and initEvent, with
 * initAutowired as a separate call.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.TSRNCustomerComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

internal val tSRNCustomerComponent : TSRNCustomerComponent by lazy { TSRNCustomerComponent() }

@Synchronized
fun initTSRNCustomerComponent() {
    // Unlike the browser and console report mediators, this call passes initComponent a third
    // argument.
    initComponent(tSRNCustomerComponent, 0, "android_hwysservice")
    adjustComponent(tSRNCustomerComponent,"default", "")
    initEvent("", tSRNCustomerComponent)
}

@Synchronized
fun initAutowiredTSRNCustomerComponent() {
    initAutowired("", tSRNCustomerComponent,"")
}
