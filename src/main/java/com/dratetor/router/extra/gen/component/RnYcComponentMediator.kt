package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.RnYcComponent

/**
 * file:"sdk.proxy.component.RnYcComponent"
 * priority:0
 * extData:"",,"react_native"
 */
val rnYcComponent: RnYcComponent by lazy { RnYcComponent() }

@Synchronized
fun initRnYcComponent() {
    //init component:sdk.proxy.component.RnYcComponent
    initComponent(rnYcComponent, 0)
    //init config data,  name:,host:,category:react_native,extData:
    adjustComponent(rnYcComponent, "react_native", "")
    //init event:
    initEvent("", rnYcComponent)
}

/**
 * An empty key list and an empty type list are passed, so this component takes no injected
 * dependencies.
 */
@Synchronized
fun initAutowiredRnYcComponent() {
    //init component dependence:sdk.proxy.component.RnYcComponent
    // no target autowired!
    initAutowired("", rnYcComponent, "")
}
