/*
 * Names GoogleCallModule by its class-name string rather than by an instance, and lists its
 * reactHelperProtocol dependency as ReactHelperProtocol.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired

@Synchronized
fun initAutowiredGoogleCallModule() {
    initAutowired("reactHelperProtocol", "com.dratetor.react.component.GoogleCallModule", "com.dratetor.router.protocol.function.react.ReactHelperProtocol" )
}
