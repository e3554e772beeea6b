/*
 * Keeps one lazily built TwitterShareComponent and runs it through the component, adjust and event
 * calls. It differs from the default files by passing a share key and a share group.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.TwitterShareComponent

val twitterShareComponent by lazy { TwitterShareComponent() }

@Synchronized
fun initTwitterShareComponent() {
    // The extra third argument, share_twitter, is passed only here. The other files stop at the 0.
    initComponent(twitterShareComponent,0,"share_twitter")

    // It uses "share" where every other file in this set passes "default".
    adjustComponent(twitterShareComponent,"share","")

    initEvent("",twitterShareComponent)
}

@Synchronized

fun initAutowiredTwitterShareComponent() {
    initAutowired("",twitterShareComponent,"")
}
