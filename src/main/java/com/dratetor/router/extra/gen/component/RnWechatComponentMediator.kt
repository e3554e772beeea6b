/*
 * Keeps one RnWechatComponent and passes it to the router's setup, adjust, event and injection
 * calls.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.RnWechatComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val rnWechatComponent: RnWechatComponent by lazy {
    RnWechatComponent()
}

@Synchronized
fun initRnWechatComponent() {
    initComponent(rnWechatComponent, 0)
    adjustComponent(rnWechatComponent, "default", "")
    // The only non-empty event string in these mediators, a semicolon-separated list naming
    // weChatShareResult twice, then java.lang.String, 0, DEFAULT and code.
    initEvent("weChatShareResult;weChatShareResult;java.lang.String;0;DEFAULT;code;", rnWechatComponent)
}


@Synchronized
fun initAutowiredRnWechatComponent() {
    initAutowired("", rnWechatComponent, "")
}
