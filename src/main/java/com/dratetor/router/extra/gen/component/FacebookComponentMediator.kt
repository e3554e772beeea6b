/*
 * Builds the facebook component lazily and registers it through initComponent, adjustComponent
 * with "default", and initEvent with an empty event string. Its autowiring call passes empty field
 * and type lists.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.FacebookComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

// facebook组件
val facebookComponent:FacebookComponent by lazy {
    FacebookComponent()
}

/**
 * type:facebook组件
 */
@Synchronized
internal fun initFacebookComponent() {
    initComponent(facebookComponent,0)
    // The third argument is empty here, while the event-handling component passes its description
    // text.
    adjustComponent(facebookComponent,"default","")
    // 事件
    initEvent("", facebookComponent)
}
/**
 * initAutowired facebook组件
 */
@Synchronized
internal fun initAutowiredFacebookComponent() {
    initAutowired("", facebookComponent,"")
}
