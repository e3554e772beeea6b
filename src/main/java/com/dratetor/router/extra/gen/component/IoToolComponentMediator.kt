/*
 * One I/O tool component is built lazily on first access and shared by both functions.
 * Registration passes only the zero argument and an empty event string. Both functions are
 * @Synchronized on this file's class, so they never run at once.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.IoToolComponent

val ioToolComponent by lazy { IoToolComponent() }

@Synchronized
fun initIoToolComponent() {
  initComponent(ioToolComponent, 0)
  adjustComponent(ioToolComponent, "default", "")
  initEvent("", ioToolComponent)
}

/**
 * 自动注入
 */
@Synchronized
fun initAutowiredIoToolComponent() {
  initAutowired("", ioToolComponent, "")
}
