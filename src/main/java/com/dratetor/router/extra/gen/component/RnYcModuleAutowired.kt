/*
 * Hands initAutowired the key projectTool, the class name in callTag and the protocol
 * ProjectToolProtocol, all as plain strings.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired

//注入实现类的自动注入函数
@Synchronized
fun initAutowiredRnYcModule() {
    val key = "projectTool"
    val callTag = "sdk.proxy.component.RnYcModule"
    //实现的协议类型
    val methodMap = "sdk.proxy.protocol.ProjectToolProtocol"
    //注入协议实现类！
    initAutowired(key, callTag, methodMap)
}
