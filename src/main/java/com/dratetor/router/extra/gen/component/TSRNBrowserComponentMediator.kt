/*
 * Lazily builds one TSRNBrowserComponent and passes it to initComponent, adjustComponent and
 * initEvent in that order, or to initAutowired from a second entry point.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.TSRNBrowserComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val tSRNBrowserComponent : TSRNBrowserComponent by lazy { TSRNBrowserComponent() }

@Synchronized
fun initTSRNBrowserComponent() {
    initComponent(tSRNBrowserComponent, 0)
    adjustComponent(tSRNBrowserComponent,"default", "")
    initEvent("", tSRNBrowserComponent)
}

@Synchronized
fun initAutowiredTSRNBrowserComponent() {
    initAutowired("", tSRNBrowserComponent,"")
}
