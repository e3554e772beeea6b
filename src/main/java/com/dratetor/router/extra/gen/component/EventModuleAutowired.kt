/*
 * Registers autowiring for EventModule, named by string: its gameProxyToolProtocol field, typed as
 * GameProxyToolProtocol.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired

/**
 * initAutowired EventModule
 */
@Synchronized
internal fun initAutowiredEventModule() {
    initAutowired("gameProxyToolProtocol", "sdk.proxy.component.react.module.EventModule","sdk.proxy.protocol.GameProxyToolProtocol")
}
