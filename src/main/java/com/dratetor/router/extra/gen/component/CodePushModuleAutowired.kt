/*
 * Autowires CodePushModule's codePushProtocol field to ReactCodePushProtocol and names the module
 * by a class string, not an instance.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired

@Synchronized
fun initAutowiredCodePushModule() {
    initAutowired("codePushProtocol", "sdk.proxy.module.CodePushModule", "com.dratetor.router.protocol.function.react.ReactCodePushProtocol")
}
