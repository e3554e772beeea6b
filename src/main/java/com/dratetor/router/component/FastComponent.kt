/*
 * Abstract base that lets components read shared runtime state without holding references
 * themselves. The context, application, role and project info come from the ProxyPool singleton,
 * the logged-in account comes from the channel component in ComponentPool, and the tools come from
 * ToolHelper. Nothing is cached, so every call reads the pools again and sees their current
 * values. The context and account getters follow their own rules: one casts its result and the
 * other supplies a default.
 */
package com.dratetor.router.component

import android.app.Activity
import android.app.Application
import android.content.Context

import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.model.AccountInfo
import com.dratetor.router.model.ProjectInfo
import com.dratetor.router.model.RoleInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool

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

/**
 * 获取基础信息的组件
 */
abstract class FastComponent {

    /**
     * 获取context对象
     *
     *
     * PS:类型为通用的[android.content.Context]类型
     *
     * @return Context
     */
    protected fun getContext(): Context {
        // Returned as a plain Context; use getActivity only where an Activity is actually
        // required.
        return ProxyPool.instance.context
    }

    /**
     * 获取activity
     *
     * @return activity
     */
    protected fun getActivity(): Activity {
        // Unchecked cast: this throws ClassCastException if the pool holds a context that is not
        // an Activity. Call it only where the pool's context is known to be an Activity.
        return ProxyPool.instance.context as Activity
    }

    /**
     * 获取application
     *
     * @return application
     */
    protected fun getApplication(): Application {
        return ProxyPool.instance.application
    }

    /**
     * 获取当前登录的账号信息
     *
     * @return AccountInfo
     */
    protected fun accountInfo(): AccountInfo {
        // Never returns null. If no channel component is registered, or it has no account, a new
        // empty AccountInfo is created on each call, so changes made to that fallback object are
        // not kept.
        return ComponentPool.instance.channelComponent?.accountInfo ?: AccountInfo()
    }

    /**
     * 获取角色信息对象
     *
     * @return 角色信息对象
     */
    protected fun roleInfo(): RoleInfo {
        // Read straight from ProxyPool, the same source projectInfo uses, rather than from the
        // channel component as accountInfo is.
        return ProxyPool.instance.roleInfo
    }

    /**
     * 获取项目信息
     *
     * @return 项目信息对象
     */
    protected fun projectInfo(): ProjectInfo {
        return ProxyPool.instance.projectInfo
    }

    /**
     * 获取字符串工具
     */
    protected fun stringTool(): StringToolProtocol? {
        // The tool accessors from here down forward to ToolHelper and may return null, so callers
        // should use safe calls.
        return ToolHelper.stringTool()
    }

    /**
     * 获取时间工具
     */
    protected fun timeTool(): TimeToolProtocol? {
        return ToolHelper.timeTool()
    }

    /**
     * 获取SP工具
     */
    protected fun spTool(): SPToolProtocol? {
        return ToolHelper.spTool()
    }

    /**
     * 获取屏幕工具
     */
    protected fun screenTool(): ScreenToolProtocol? {
        return ToolHelper.screenTool()
    }

    /**
     * 获取反射工具
     */
    protected fun reflectTool(): ReflectToolProtocol? {
        return ToolHelper.reflectTool()
    }

    /**
     * 获取媒体工具
     */
    protected fun mediaTool(): MediaToolProtocol? {
        return ToolHelper.mediaTool()
    }

    /**
     * 获取IO工具
     */
    protected fun ioTool(): IoToolProtocol? {
        return ToolHelper.ioTool()
    }

    /**
     * 获取代理工具
     */
    protected fun gameProxyTool(): GameProxyToolProtocol? {
        return ToolHelper.gameProxyTool()
    }

    /**
     * 获取文件工具
     */
    protected fun fileTool(): FileToolProtocol? {
        return ToolHelper.fileTool()
    }

    /**
     * 获取磁盘工具
     */
    protected fun diskTool(): DiskToolProtocol? {
        return ToolHelper.diskTool()
    }

    /**
     * 获取APP工具
     */
    protected fun appTool(): AppToolProtocol? {
        return ToolHelper.appTool()
    }

    /**
     * 获取工程工具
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
