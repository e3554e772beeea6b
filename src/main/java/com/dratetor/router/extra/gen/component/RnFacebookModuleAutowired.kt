/*
 * Passes initAutowired the name reactHelperProtocol, with RnFacebookModule and ReactHelperProtocol
 * as class-name strings rather than instances.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired

@Synchronized
fun initAutowiredRnFacebookModule() {
    initAutowired("reactHelperProtocol", "com.dratetor.react.module.RnFacebookModule", "com.dratetor.router.protocol.function.react.ReactHelperProtocol")
}
