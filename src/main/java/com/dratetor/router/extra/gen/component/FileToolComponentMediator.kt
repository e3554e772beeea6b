package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

import sdk.proxy.component.FileToolComponent

// 文件工具组件
val fileToolComponent:FileToolComponent by lazy {
    // Created lazily on first read by either init function below.
    FileToolComponent()
}

/**
 * type:文件工具组件
 */
@Synchronized
internal fun initFileToolComponent() {
    initComponent(fileToolComponent,0)
    adjustComponent(fileToolComponent,"default","")
    // 事件
    initEvent("", fileToolComponent)
}
/**
 * initAutowired文件工具组件
 */
@Synchronized
internal fun initAutowiredFileToolComponent() {
    // Injects a single field, appTool, typed by AppToolProtocol; an empty string elsewhere means
    // nothing is injected.
    initAutowired("appTool", fileToolComponent,"sdk.proxy.protocol.AppToolProtocol")
}
