/*
 * Autowires DeviceInfoModule by class name, pairing appTool with AppToolProtocol and screenTool
 * with ScreenToolProtocol by their list position.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired

@Synchronized
fun initAutowiredDeviceInfoModule() {
    initAutowired("appTool;screenTool", "sdk.proxy.component.react.module.DeviceInfoModule", "sdk.proxy.protocol.AppToolProtocol;sdk.proxy.protocol.ScreenToolProtocol")
}
