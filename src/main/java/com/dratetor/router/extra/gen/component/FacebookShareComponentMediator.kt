/*
 * Builds the facebook share component lazily and registers it through initComponent,
 * adjustComponent and initEvent with an empty event string. Its autowiring call passes empty field
 * and type lists.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

import sdk.proxy.component.FacebookShareComponent

// facebook分享组件
val facebookShareComponent:FacebookShareComponent by lazy {
    FacebookShareComponent()
}

/**
 * type:facebook分享组件
 */
@Synchronized
internal fun initFacebookShareComponent() {
    // Unlike the plain components, this call passes a third string, "share_facebook", and the next
    // call passes "share" instead of "default".
    initComponent(facebookShareComponent,0,"share_facebook")
    adjustComponent(facebookShareComponent,"share","")
    // 事件
    initEvent("", facebookShareComponent)
}
/**
 * initAutowired facebook分享组件
 */
@Synchronized
internal fun initAutowiredFacebookShareComponent() {
    initAutowired("", facebookShareComponent,"")
}
