/*
 * Registers autowiring for ForceUpdateModule, named by string, with three fields.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired

/**
 * initAutowired ForceUpdateModule
 */
@Synchronized
internal fun initAutowiredForceUpdateModule() {
    // appTool, downloadTool and spTool line up by position with AppToolProtocol,
    // DownloadToolProtocol and SPToolProtocol.
    initAutowired("appTool;downloadTool;spTool", "com.dratetor.react.module.ForceUpdateModule","sdk.proxy.protocol.AppToolProtocol;sdk.proxy.protocol.DownloadToolProtocol;sdk.proxy.protocol.SPToolProtocol")
}
