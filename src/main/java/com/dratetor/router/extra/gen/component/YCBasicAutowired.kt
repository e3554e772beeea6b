/*
 * Hands initAutowired the YCBasic class name plus field names and protocol names, each
 * semicolon-separated and listed in matching order.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired

@Synchronized
fun initAutowiredYCBasic() {
    initAutowired("gameProxyTool;projectTool", "com.GF.framework.YCBasic", "sdk.proxy.protocol.GameProxyToolProtocol;sdk.proxy.protocol.ProjectToolProtocol")
}
