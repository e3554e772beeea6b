/*
 * Lazily builds one shared YcComponent and passes that same instance to the router's setup calls:
 * component and event setup in one synchronized function, autowired setup in another.
 */
package com.dratetor.router.extra.gen.component

import com.GF.framework.component.YcComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val ycComponent by lazy { YcComponent() }

@Synchronized
fun initYcComponent() {
    initComponent(ycComponent, 0)
    adjustComponent(ycComponent, "default", "")
    initEvent("", ycComponent)
}

@Synchronized
fun initAutowiredYcComponent() {
    initAutowired("", ycComponent, "")
}
