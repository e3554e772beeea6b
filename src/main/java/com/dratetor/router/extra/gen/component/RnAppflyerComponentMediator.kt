/*
 * Registers a lazily built RnAppflyerComponent with the router, passing 0, "default" and an empty
 * event table. Its autowired call lists no fields.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.RnAppflyerComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initEvent

/**
 * Built once, on first read of the property.
 */
val rnAppflyerComponent : RnAppflyerComponent by lazy { RnAppflyerComponent() }

@Synchronized fun initRnAppflyerComponent() {
    initComponent(rnAppflyerComponent, 0)
    adjustComponent(rnAppflyerComponent, "default", "")
    initEvent(""
        , rnAppflyerComponent)
}

@Synchronized fun initAutowiredRnAppflyerComponent() {
    // @Synchronized shares this file's class lock with initRnAppflyerComponent.
    initAutowired(""
            , rnAppflyerComponent, "")
}
