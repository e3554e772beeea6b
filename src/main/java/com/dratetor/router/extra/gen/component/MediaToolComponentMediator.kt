/*
 * The media tool component comes from a lazy delegate, which uses synchronized mode by default, so
 * every caller gets the same instance. Both functions use that instance and pass empty event and
 * autowire strings.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.MediaToolComponent

val mediaToolComponent by lazy { MediaToolComponent() }

@Synchronized
fun initMediaToolComponent() {
  initComponent(mediaToolComponent, 0)
  adjustComponent(mediaToolComponent, "default", "")
  initEvent("", mediaToolComponent)
}

/**
 * 自动注入
 */
@Synchronized
fun initAutowiredMediaToolComponent() {
  initAutowired("", mediaToolComponent, "")
}
