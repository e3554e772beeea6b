/*
 * Registers injection for RnTwitterModule by its class-name string, with no instance, pairing
 * reactHelperProtocol with the ReactHelperProtocol class name.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired

@Synchronized
fun initAutowiredRnTwitterModule() {
    initAutowired("reactHelperProtocol", "com.dratetor.react.component.RnTwitterModule", "com.dratetor.router.protocol.function.react.ReactHelperProtocol")
}
