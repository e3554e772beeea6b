/*
 * Gives channel components a set of protected shortcuts to the shared tool objects, and overrides
 * getMac so the MAC is read from the app tool. Each accessor forwards to ToolHelper on every call
 * and caches nothing. Subclasses call these accessors instead of using ToolHelper directly. Any of
 * them may return null, so callers must check the result.
 */
package com.dratetor.router.component

import com.dratetor.router.helper.ToolHelper

import sdk.proxy.protocol.AppToolProtocol
import sdk.proxy.protocol.CheckToolProtocol
import sdk.proxy.protocol.DiskToolProtocol
import sdk.proxy.protocol.DownloadToolProtocol
import sdk.proxy.protocol.FileToolProtocol
import sdk.proxy.protocol.GameProxyToolProtocol
import sdk.proxy.protocol.IoToolProtocol
import sdk.proxy.protocol.MediaToolProtocol
import sdk.proxy.protocol.ProjectToolProtocol
import sdk.proxy.protocol.ReflectToolProtocol
import sdk.proxy.protocol.SPToolProtocol
import sdk.proxy.protocol.ScreenToolProtocol
import sdk.proxy.protocol.StringToolProtocol
import sdk.proxy.protocol.TimeToolProtocol

open class ExtendChannelComponent : ChannelServiceComponent() {

    /**
     * mac
     */
    override fun getMac(): String {
        // Non-null assertion: this throws NullPointerException when ToolHelper returns no app
        // tool, so it must only run once that tool is available. There is no empty-string fallback
        // here.
        return appTool()!!.mac
    }

    /**
     * 扩展的字符串工具
     */
    protected fun stringTool(): StringToolProtocol? {
        // The tool is not stored in a field. ToolHelper is asked again on each call, so the result
        // reflects whatever ToolHelper returns at that moment.
        return ToolHelper.stringTool()
    }

    /**
     * 扩展的时间工具
     */
    protected fun timeTool(): TimeToolProtocol? {
        return ToolHelper.timeTool()
    }

    /**
     * 扩展的sp工具
     */
    protected fun spTool(): SPToolProtocol? {
        return ToolHelper.spTool()
    }

    /**
     * 扩展的屏幕工具
     */
    protected fun screenTool(): ScreenToolProtocol? {
        return ToolHelper.screenTool()
    }

    /**
     * 扩展的反射工具
     */
    protected fun reflectTool(): ReflectToolProtocol? {
        return ToolHelper.reflectTool()
    }

    /**
     * 扩展的媒体工具
     */
    protected fun mediaTool(): MediaToolProtocol? {
        return ToolHelper.mediaTool()
    }

    /**
     * 扩展的IO工具
     */
    protected fun ioTool(): IoToolProtocol? {
        return ToolHelper.ioTool()
    }

    /**
     * 扩展的代理工具
     */
    protected fun gameProxyTool(): GameProxyToolProtocol? {
        return ToolHelper.gameProxyTool()
    }

    /**
     * 扩展的文件工具
     */
    protected fun fileTool(): FileToolProtocol? {
        return ToolHelper.fileTool()
    }

    /**
     * 扩展的磁盘工具
     */
    protected fun diskTool(): DiskToolProtocol? {
        return ToolHelper.diskTool()
    }

    /**
     * 扩展的APP工具
     */
    protected fun appTool(): AppToolProtocol? {
        // getMac above depends on this accessor and is the only place in this class that forces
        // its result to be non-null.
        return ToolHelper.appTool()
    }

    /**
     * 扩展的项目工具
     */
    protected fun projectTool(): ProjectToolProtocol? {
        return ToolHelper.projectTool()
    }

    /**
     * 获取下载工具协议
     * @return 下载工具协议
     */
    protected fun downloadTool(): DownloadToolProtocol? {
        return ToolHelper.downloadTool()
    }

    /**
     * 获取校验工具协议
     * @return 校验工具协议
     */
    protected fun checkTool(): CheckToolProtocol? {
        return ToolHelper.checkTool()
    }

}
