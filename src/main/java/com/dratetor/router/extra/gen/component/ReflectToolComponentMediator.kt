/*
 * Registers a lazily built ReflectToolComponent with the router, passing 0, "default" and an empty
 * event table, and then calls initAutowired with no fields.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.ReflectToolComponent

/**
 * Reading this property builds the component once.
 */
val reflectToolComponent : ReflectToolComponent by lazy { ReflectToolComponent() }

@Synchronized fun initReflectToolComponent() {
    initComponent(reflectToolComponent, 0)
    adjustComponent(reflectToolComponent, "default", "")
    initEvent(""
        , reflectToolComponent)
}

@Synchronized fun initAutowiredReflectToolComponent() {
    // Empty name and type lists, kept equal in length.
    initAutowired(""
            , reflectToolComponent, "")
}
