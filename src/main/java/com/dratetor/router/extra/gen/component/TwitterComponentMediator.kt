/*
 * Keeps one lazily built TwitterComponent and runs it through initComponent, adjustComponent and
 * initEvent. Unlike the other files, its component class is imported from the react package.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.TwitterComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val twitterComponent by lazy { TwitterComponent() }

@Synchronized
fun initTwitterComponent() {
    // The component is passed with 0 and no extra strings. The share variant in the next file adds
    // a key.
    initComponent(twitterComponent,0)

    adjustComponent(twitterComponent,"default","")

    initEvent("",twitterComponent)
}

@Synchronized

fun initAutowiredTwitterComponent() {
    initAutowired("",twitterComponent,"")
}
