/*
 * Lazily builds one TSRNFacebookComponent and passes it to initComponent with "facebookbiz", then
 * to adjustComponent and initEvent, and to initAutowired from a second entry point.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.TSRNFacebookComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val tSRNFacebookComponent : TSRNFacebookComponent by lazy { TSRNFacebookComponent() }

@Synchronized
fun initTSRNFacebookComponent() {
    initComponent(tSRNFacebookComponent, 0, "facebookbiz")
    adjustComponent(tSRNFacebookComponent,"default", "")
    // The first argument is empty here, whereas the permission mediator fills it with a list
    // separated by semicolons and backticks.
    initEvent("", tSRNFacebookComponent)
}

@Synchronized
fun initAutowiredTSRNFacebookComponent() {
    initAutowired("", tSRNFacebookComponent,"")
}
