/*
 * Base for service components that implement both ChannelExtendProtocol and HwyExtendProtocol with
 * empty default callbacks. A subclass overrides only the pay, purchase-finish, account-register or
 * logout hooks it needs. It also exposes the same ToolHelper shortcuts as the channel side, each
 * returning a possibly null tool that is looked up on every call. Two of them, spTool and
 * gameProxyTool, are public rather than protected, so code outside the class hierarchy can reach
 * those tools through an instance.
 */
package com.dratetor.router.component

import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.PurchaseInfo
import com.dratetor.router.model.ZhifuInfo
import com.dratetor.router.protocol.ChannelExtendProtocol
import com.dratetor.router.protocol.HwyExtendProtocol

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
 * 渠道扩展组件
 */
open class ExtendServiceComponent : ServiceComponent(), ChannelExtendProtocol, HwyExtendProtocol {

    /**
     * 扩展的字符串工具
     */
    protected fun stringTool(): StringToolProtocol? {
        // Pure delegation with no caching. A null result means ToolHelper returned no string tool,
        // and callers must handle that.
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
    fun spTool(): SPToolProtocol? {
        // Public, unlike most accessors here, so any holder of this component can read the SP tool
        // through it.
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
    fun gameProxyTool(): GameProxyToolProtocol? {
        // Also public, while the remaining accessors stay protected for subclasses.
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
        // Nullable like every accessor in this class; nothing here falls back to a default tool.
        return ToolHelper.checkTool()
    }

    /**
     * 游戏代码调用渠道支付成功
     *
     * @param zhifuInfo 支付信息
     */
    override fun hwyPay(zhifuInfo: ZhifuInfo) {
    }

    /**
     * 支付完成后回调的接口
     */
    override fun zhifuFinish(info: PurchaseInfo) {
    }

    /**
     * 登录注册后执行的逻辑
     */
    override fun sdkAccountRegister(info: ChannelInfo) {}

    /**
     * 用户退出账号广播
     */
    override fun sdkLogoutFinish() {}

}
