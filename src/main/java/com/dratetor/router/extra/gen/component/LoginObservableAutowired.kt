/*
 * Requests autowiring for the named observable class, pairing the names stringTool, appTool and
 * screenTool by position with three protocol types.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired

/**
 * 自动注入
 */
@Synchronized
fun initAutowiredLoginObservable() {
  initAutowired("stringTool;appTool;screenTool", "com.GF.framework.observable.LoginObservable", "sdk.proxy.protocol.StringToolProtocol;sdk.proxy.protocol.AppToolProtocol;sdk.proxy.protocol.ScreenToolProtocol")
}
