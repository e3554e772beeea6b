/*
 * Keeps one lazily built ChannelToolComponent, which is registered, adjusted under "default" and
 * given no events; autowiring happens in a separate call.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.ChannelToolComponent

val channelToolComponent: ChannelToolComponent by lazy {
    ChannelToolComponent()
}

/**
 * On a top-level function this locks the file's facade class, so the two functions in this file
 * never run at the same time.
 */
@Synchronized
fun initChannelToolComponent() {
    // component
    initComponent(channelToolComponent, 0)
    // adjust
    adjustComponent(channelToolComponent, "default", "")
    // events
    initEvent("", channelToolComponent)
}

@Synchronized
fun initAutowiredChannelToolComponent() {
    initAutowired("", channelToolComponent, "")
}
