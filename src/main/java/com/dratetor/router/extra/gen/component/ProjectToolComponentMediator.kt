/*
 * Registers a lazily built ProjectToolComponent with the router, passing 0, "default" and an empty
 * event table. A second function hands it four field names and four matching protocol types for
 * initAutowired.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.ProjectToolComponent

val projectToolComponent : ProjectToolComponent by lazy { ProjectToolComponent() }

@Synchronized fun initProjectToolComponent() {
    // Created here on first access, inside the lock.
    initComponent(projectToolComponent, 0)
    adjustComponent(projectToolComponent, "default", "")
    initEvent(""
        , projectToolComponent)
}

@Synchronized fun initAutowiredProjectToolComponent() {
    // The nth name pairs with the nth type: appTool with AppToolProtocol, spTool with
    // SPToolProtocol, so both lists must keep the same length and order.
    initAutowired("appTool;spTool;stringTool;fileTool"
            , projectToolComponent, "sdk.proxy.protocol.AppToolProtocol;sdk.proxy.protocol.SPToolProtocol;sdk.proxy.protocol.StringToolProtocol;sdk.proxy.protocol.FileToolProtocol")
}
