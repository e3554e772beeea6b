/*
 * Lazily builds one TSRNFirebaseComponent and registers it through initComponent with
 * "android_firebase", then adjustComponent with "default", then initEvent with empty text;
 * initAutowired runs from a separate synchronized entry point.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.TSRNFirebaseComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val tSRNFirebaseComponent : TSRNFirebaseComponent by lazy { TSRNFirebaseComponent() }

@Synchronized
fun initTSRNFirebaseComponent() {
    initComponent(tSRNFirebaseComponent, 0, "android_firebase")
    adjustComponent(tSRNFirebaseComponent,"default", "")
    initEvent("", tSRNFirebaseComponent)
}

@Synchronized
fun initAutowiredTSRNFirebaseComponent() {
    initAutowired("", tSRNFirebaseComponent,"")
}
