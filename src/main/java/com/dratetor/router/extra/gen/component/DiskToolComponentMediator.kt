/*
 * Keeps one lazily built DiskToolComponent, which is registered with 0, adjusted under "default"
 * and given no events; the autowire call passes empty lists.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.DiskToolComponent

val diskToolComponent: DiskToolComponent by lazy {
    DiskToolComponent()
}

@Synchronized
fun initDiskToolComponent() {
    // component
    initComponent(diskToolComponent, 0)
    // adjust
    adjustComponent(diskToolComponent, "default", "")
    // events
    initEvent("", diskToolComponent)
}

@Synchronized
fun initAutowiredDiskToolComponent() {
    // This is called apart from initDiskToolComponent, but both lock the same facade class.
    initAutowired("", diskToolComponent, "")
}
