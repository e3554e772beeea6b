/*
 * Lazily builds one TSRNCollectComponent and passes it to initComponent, adjustComponent and
 * initEvent in order, or to initAutowired from a separate synchronized entry point.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.TSRNCollectComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val tSRNCollectComponent : TSRNCollectComponent by lazy { TSRNCollectComponent() }

@Synchronized
fun initTSRNCollectComponent() {
    // Adds "ts_collection" as a third argument, which the browser mediator leaves out.
    initComponent(tSRNCollectComponent, 0, "ts_collection")
    adjustComponent(tSRNCollectComponent,"default", "")
    initEvent("", tSRNCollectComponent)
}

@Synchronized
fun initAutowiredTSRNCollectComponent() {
    initAutowired("", tSRNCollectComponent,"")
}
