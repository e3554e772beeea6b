/*
 * Builds the force-update component lazily and registers it, then binds two events through
 * initEvent. Both entries in the event string, before_doInit and before_init_plugins_lua, name
 * interceptInit with type java.lang.String and name eventData. Its autowiring call passes empty
 * lists.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

import sdk.proxy.component.ForceUpdateComponent

// 强更组件
val forceUpdateComponent:ForceUpdateComponent by lazy {
    ForceUpdateComponent()
}

/**
 * type:强更组件
 */
@Synchronized
internal fun initForceUpdateComponent() {
    // "android_update" is the extra third argument, as with the other components that carry one.
    initComponent(forceUpdateComponent,0,"android_update")
    adjustComponent(forceUpdateComponent,"default","")
    // 事件
    initEvent("before_doInit;interceptInit;java.lang.String;0;DEFAULT;eventData;`before_init_plugins_lua;interceptInit;java.lang.String;0;DEFAULT;eventData;", forceUpdateComponent)
}
/**
 * initAutowired强更组件
 */
@Synchronized
internal fun initAutowiredForceUpdateComponent() {
    initAutowired("", forceUpdateComponent,"")
}
