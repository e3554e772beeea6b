/*
 * Registers a lazily built RnAccountCenterComponent with the router, passing 0 and "default". It
 * declares no event entries, and its autowired call lists no fields, so both strings stay empty.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.account.RnAccountCenterComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initEvent

/**
 * The first read, normally in initRnAccountCenterComponent, builds it.
 */
val rnAccountCenterComponent : RnAccountCenterComponent by lazy { RnAccountCenterComponent() }

@Synchronized fun initRnAccountCenterComponent() {
    // The call order is initComponent, then adjustComponent, then initEvent.
    initComponent(rnAccountCenterComponent, 0)
    adjustComponent(rnAccountCenterComponent, "default", "")
    initEvent(""
        , rnAccountCenterComponent)
}

@Synchronized fun initAutowiredRnAccountCenterComponent() {
    initAutowired(""
            , rnAccountCenterComponent, "")
}
