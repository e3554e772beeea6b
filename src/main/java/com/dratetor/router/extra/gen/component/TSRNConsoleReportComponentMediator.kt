/*
 * Lazily builds one TSRNConsoleReportComponent and registers it through initComponent,
 * adjustComponent and initEvent, with initAutowired in a separate entry point.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.TSRNConsoleReportComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

/**
 * The internal modifier limits this instance to its module, and the lazy delegate creates it on
 * the first call to either function.
 */
internal val tSRNConsoleReportComponent : TSRNConsoleReportComponent by lazy { TSRNConsoleReportComponent() }

@Synchronized
fun initTSRNConsoleReportComponent() {
    initComponent(tSRNConsoleReportComponent, 0)
    adjustComponent(tSRNConsoleReportComponent,"default", "")
    initEvent("", tSRNConsoleReportComponent)
}

@Synchronized
fun initAutowiredTSRNConsoleReportComponent() {
    initAutowired("", tSRNConsoleReportComponent,"")
}
