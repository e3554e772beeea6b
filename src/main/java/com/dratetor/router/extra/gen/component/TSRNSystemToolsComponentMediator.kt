/*
 * Holds one lazily created system-tools component and passes it to initComponent, adjustComponent
 * and initEvent. Unlike the sibling mediators, initComponent gets no name string here. A separate
 * function passes the same instance to initAutowired.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.TSRNSystemToolsComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val tSRNSystemToolsComponent: TSRNSystemToolsComponent by lazy { TSRNSystemToolsComponent() }

@Synchronized
fun initTSRNSystemToolsComponent() {
    initComponent(tSRNSystemToolsComponent, 0)
    adjustComponent(tSRNSystemToolsComponent, "default", "")
    // Backticks separate the entries. doLaunchApp names a Params type and a params field, while
    // doSimulator leaves both of those fields blank.
    initEvent("doSimulator;doSimulator;;0;DEFAULT;;`doLaunchApp;doLaunchApp;com.dratetor.router.utils.Params;0;DEFAULT;params;", tSRNSystemToolsComponent)
}

@Synchronized
fun initAutowiredTSRNSystemToolsComponent() {
    initAutowired("", tSRNSystemToolsComponent, "")
}
