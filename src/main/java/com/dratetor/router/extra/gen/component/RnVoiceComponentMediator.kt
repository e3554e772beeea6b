/*
 * Keeps one lazily built RnVoiceComponent and hands that instance to the router's setup, adjust,
 * event and injection calls under this file's lock.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.RnVoiceComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val rnVoiceComponent: RnVoiceComponent by lazy {
    RnVoiceComponent()
}

@Synchronized
fun initRnVoiceComponent() {
    // Follows the same order as its sibling mediators: setup with 0, then adjust with default,
    // then events.
    initComponent(rnVoiceComponent, 0)
    adjustComponent(rnVoiceComponent, "default", "")
    initEvent("", rnVoiceComponent)
}


@Synchronized
fun initAutowiredRnVoiceComponent() {
    initAutowired("", rnVoiceComponent, "")
}
