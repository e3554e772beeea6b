/*
 * Builds the foundation component lazily and registers it, then binds two events through
 * initEvent. The releasePreModal entry has empty type and name fields. The updateRNRunState entry
 * carries java.lang.String and isRNRunning. Unlike most components here, its autowiring lists
 * three fields.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

import sdk.proxy.component.FoundationComponent

// 基础库组件
val foundationComponent:FoundationComponent by lazy {
    FoundationComponent()
}

/**
 * type:基础库组件
 */
@Synchronized
internal fun initFoundationComponent() {
    initComponent(foundationComponent,0)
    adjustComponent(foundationComponent,"default","")
    // 事件
    initEvent("releasePreModal;releasePreModal;;0;DEFAULT;;`updateRNRunState;updateRNRunState;java.lang.String;0;DEFAULT;isRNRunning;", foundationComponent)
}
/**
 * initAutowired基础库组件
 */
@Synchronized
internal fun initAutowiredFoundationComponent() {
    // The names pair by position: codePushProtocol with ReactCodePushProtocol, reactHelperProtocol
    // with ReactHelperProtocol, and collectionProtocol with CollectionProtocol.
    initAutowired("codePushProtocol;reactHelperProtocol;collectionProtocol", foundationComponent,"com.dratetor.router.protocol.function.react.ReactCodePushProtocol;com.dratetor.router.protocol.function.react.ReactHelperProtocol;com.dratetor.router.protocol.function.CollectionProtocol")
}
