/*
 * Registers a lazily built RnChannelHwyMysComponent with the router, with no event entries and no
 * autowired fields. It passes 20000 and "react_native" where most files here pass 0 and "default".
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.RnChannelHwyMysComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initEvent

val rnChannelHwyMysComponent : RnChannelHwyMysComponent by lazy { RnChannelHwyMysComponent() }

@Synchronized fun initRnChannelHwyMysComponent() {
    // This second argument, 20000, differs from the 0 used by the tool components.
    initComponent(rnChannelHwyMysComponent, 20000)
    // The only file here passing "react_native" instead of "default".
    adjustComponent(rnChannelHwyMysComponent, "react_native", "")
    initEvent(""
        , rnChannelHwyMysComponent)
}

@Synchronized fun initAutowiredRnChannelHwyMysComponent() {
    initAutowired(""
            , rnChannelHwyMysComponent, "")
}
