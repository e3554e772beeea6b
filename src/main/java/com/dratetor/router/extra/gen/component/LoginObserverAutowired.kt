/*
 * Requests autowiring for the named observer class, pairing the single name gameProxyTool with one
 * protocol type.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired

/**
 * 自动注入
 */
@Synchronized
fun initAutowiredLoginObserver() {
  initAutowired("gameProxyTool", "com.GF.framework.observer.LoginObserver", "sdk.proxy.protocol.GameProxyToolProtocol")
}
