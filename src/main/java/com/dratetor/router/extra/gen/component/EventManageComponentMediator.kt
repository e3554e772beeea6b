/*
 * Builds the event-handling component lazily and registers it: initEventManageComponent passes it
 * to initComponent, then adjustComponent with "default" and its description text, then initEvent
 * with an empty event string. initAutowiredEventManageComponent passes it to initAutowired with
 * empty field and type lists.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.component.EventManageComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

// 渠道组件事件处理
val eventManageComponent:EventManageComponent by lazy {
    // The instance is created on first read, so whichever init function runs first builds it.
    EventManageComponent()
}

/**
 * type:渠道组件事件处理
 */
@Synchronized
internal fun initEventManageComponent() {
    initComponent(eventManageComponent,0)
    adjustComponent(eventManageComponent,"default","渠道组件事件处理")
    // 事件
    initEvent("", eventManageComponent)
}
/**
 * initAutowired渠道组件事件处理
 */
@Synchronized
internal fun initAutowiredEventManageComponent() {
    initAutowired("", eventManageComponent,"")
}
