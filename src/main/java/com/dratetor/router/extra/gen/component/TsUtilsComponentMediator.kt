/*
 * Passes one lazily created utils component, named "ts-utils", through initComponent,
 * adjustComponent, an empty initEvent and initAutowired.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.TsUtilsComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val tsUtilsComponent: TsUtilsComponent by lazy { TsUtilsComponent() }

@Synchronized
fun initTsUtilsComponent() {
    initComponent(tsUtilsComponent, 0, "ts-utils")
    adjustComponent(tsUtilsComponent, "default", "")
    initEvent("", tsUtilsComponent)
}

@Synchronized
fun initAutowiredTsUtilsComponent() {
    initAutowired("", tsUtilsComponent, "")
}
