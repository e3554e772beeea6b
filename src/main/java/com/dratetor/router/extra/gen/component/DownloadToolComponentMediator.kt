/*
 * Keeps one lazily created DownloadToolComponent, which is registered, adjusted under "default"
 * with an empty note and given an empty event string.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.DownloadToolComponent

val downloadToolComponent: DownloadToolComponent by lazy {
    DownloadToolComponent()
}

@Synchronized
fun initDownloadToolComponent() {
    // component
    initComponent(downloadToolComponent, 0)
    // adjust
    adjustComponent(downloadToolComponent, "default", "")
    // events
    initEvent("", downloadToolComponent)
}

@Synchronized
fun initAutowiredDownloadToolComponent() {
    // Reading downloadToolComponent here builds the instance if the init function has not run yet,
    // so either call can come first.
    initAutowired("", downloadToolComponent, "")
}
