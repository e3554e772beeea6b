/*
 * Base type for asynchronous units of work: subclasses implement the suspending execute, and the
 * three accessors hand back the shared tool protocols from ToolHelper, any of which may be null.
 */
package org.bravivia.network.task

import com.dratetor.router.helper.ToolHelper
import sdk.proxy.protocol.AppToolProtocol
import sdk.proxy.protocol.ReflectToolProtocol
import sdk.proxy.protocol.ScreenToolProtocol

abstract class Task {

    /**
     * 请求网络异步逻辑: 协程异步执行
     */
    abstract suspend fun execute()

    fun appTool(): AppToolProtocol? = ToolHelper.appTool()

    fun screenTool(): ScreenToolProtocol? = ToolHelper.screenTool()

    fun reflectTool(): ReflectToolProtocol? = ToolHelper.reflectTool()
}
