/*
 * Lazily builds one TSRNScreenShotComponent and feeds it to initComponent, adjustComponent and
 * initEvent, or on its own to initAutowired.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.TSRNScreenShotComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val tSRNScreenShotComponent : TSRNScreenShotComponent by lazy { TSRNScreenShotComponent() }

@Synchronized
fun initTSRNScreenShotComponent() {
    initComponent(tSRNScreenShotComponent, 0, "android_screen-shot")
    adjustComponent(tSRNScreenShotComponent,"default", "")
    initEvent("", tSRNScreenShotComponent)
}

@Synchronized
fun initAutowiredTSRNScreenShotComponent() {
    initAutowired("", tSRNScreenShotComponent,"")
}
