/*
 * Performs a one-time startup of the routing SDK for an Application. It registers the app with
 * ProxyPool, turns on logging, loads services, fills the @Autowired helpers and normalizes
 * component and event state. It then reads name/value strings from the sdk.xml asset into a Params
 * object, stores it, and builds a ProjectInfo that picks the active plugin list. Component
 * settings follow in a fixed order: every AdServiceComponent is first switched off, per-plugin
 * JSON params are attached, and channel config then switches named components on or off. State is
 * shared through the ProxyPool, ComponentPool and EventMethodPool singletons.
 */
package com.dratetor.router.consumer

import android.app.Application

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

import com.dratetor.router.annotation.Autowired
import com.dratetor.router.annotation.model.ThreadMode
import com.dratetor.router.component.AdServiceComponent
import com.dratetor.router.component.ChannelServiceComponent
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.core.Util
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.helper.ParamsHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.internal.DefaultLogger
import com.dratetor.router.model.Area
import com.dratetor.router.model.Common
import com.dratetor.router.model.ProjectInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.EventMethodPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.process.inject
import com.dratetor.router.protocol.function.NktProtocol
import com.dratetor.router.protocol.function.ObbProtocol
import com.dratetor.router.service.ServiceLoader
import com.dratetor.router.utils.Params

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance

import sdk.proxy.component.ChannelToolComponent
import sdk.proxy.component.StringToolComponent
import sdk.proxy.component.XmlToJsonComponent

import kotlin.io.use

/**
 * 安装全局消费者
 *
 * @property application Application
 */
class InstallGlobalConsumer(val application: Application) {

    /**
     * TAG
     */
    internal val TAG: String = InstallGlobalConsumer::class.java.simpleName

    /**
     * 字符串组件
     */
    @Autowired
    private var stringTool: StringToolComponent? = null

    /**
     * xml 转 json 组件
     */
    @Autowired
    private var xmlToJson: XmlToJsonComponent? = null

    /**
     * Channel 组件
     */
    @Autowired
    private var channelTool: ChannelToolComponent? = null

    /**
     * OBB 组件
     */
    private var obbProtocol: ObbProtocol? = null

    /**
     * 是否安装
     */
    private var hasInstall = false

    /**
     * 安装
     */
    @Synchronized
    fun install() {
        // 判断是否已安装，安装一次后，无需再安装
        if (hasInstall) {
            // Later calls return here. Because the method is @Synchronized, two threads calling at
            // once cannot both get past this check.
            return
        }

        // The flag is set before any step runs. If a later step throws, another call will not
        // retry the install.
        hasInstall = true

        // 设置 application
        ProxyPool.instance.apply {
            setApplication(this@InstallGlobalConsumer.application)
            setContext(this@InstallGlobalConsumer.application)
        }

        // 初始化日志打印
        Debugger.logger = DefaultLogger()

        // Logging is enabled with no config check, so the Debugger.info calls below are not gated
        // here.
        Debugger.enableLog = true

        // 初始化 ServiceLoader
        ServiceLoader.init()

        // 注入
        inject(this)

        // 检查组件
        checkComponents()

        // This Params stays empty when sdk.xml resolving is off. The empty object is still stored
        // and passed to initProjectInfo, so every property lookup there runs against no data.
        val params = Params()

        // 处理 sdk.xml
        if (Util.isResolveSdkXml()) {
            resolveSdkXml(params)
        }

        // 将 sdk 参数保存到资源池中
        ProxyPool.instance.putField("RT_SdkXmlParams", params)

        // When project info is disabled, install stops here. The sdk params are stored, but no
        // ProjectInfo, language, component params, ad switches or NKT logging are set up.
        if (!Util.isInitProjectInfo()) return

        // 初始化项目配置
        val projectInfo = initProjectInfo(params)

        // The area comes from the second underscore-separated part of extraSign and is matched
        // against Area.CN ignoring case.
        val isChina = Area.CN.equals(projectInfo.area, true)
        if (isChina) {
            (obbProtocol as? ServiceComponent)?.status = false
        }

        Util.getChannelComponent()?.addTitle(projectInfo.channel)

        // 设置当前语言
        ProxyPool.instance.setCurrentLanguageName(projectInfo.languageName)

        Util.init()

        // 初始化组件的参数
        initComponentArgs(projectInfo, params)

        // 初始化广告代码和开关
        initAd(projectInfo)

        // 检查 NKT
        (ComponentPool.instance.getComponent(NktProtocol::class.java.canonicalName ?: "") as? NktProtocol)?.apply {
            // 打印组件或者事件的详细信息
            printComponentEvent()
        }
    }

    /**
     * 初始化广告代码和开关
     *
     * @param projectInfo ProjectInfo
     */
    private fun initAd(projectInfo: ProjectInfo) {
        // initAd runs after initProjectInfo. The adCode taken there from sdk.xml is overwritten
        // here by the channel value, or by "" when channelTool is null or has no entry.
        Util.getChannelComponent()?.apply {
            // 广告代码
            adCode = channelTool?.get("adCode") ?: ""
            // 官方标识
            official = channelTool?.get("cOfficial") ?: ""
        }

        // gdtCode
        projectInfo.gdtCode = channelTool?.get("gdtCode") ?: ""

        Debugger.info("gdtCode : ${projectInfo.gdtCode}", TAG)

        // 从渠道配置获取插件开关配置
        val adStatusJson = channelTool?.get("plugins") ?: ""
        // With stringTool null, none of the plugin switches are parsed and the ad components stay
        // as checkComponents left them.
        stringTool?.apply {
            if (!isEmpty(adStatusJson)) {
                // 循环解析广告开关配置
                with(JSON.parseArray(adStatusJson)) {
                    // The expected shape is an array of objects such as
                    // [{"name":"x","status":"1"}, {"name":"y","status":"0"}]. Here x would be
                    // switched on and y off.
                    for (i in 0 until size) {
                        // Each entry has its own try, so a malformed entry is printed and skipped
                        // while the remaining entries are still applied.
                        try {
                            val jsonObject = getJSONObject(i)
                            // 广告 title
                            val adTitle = jsonObject.getString("name") ?: ""
                            // 开关
                            val status = jsonObject.getString("status") ?: ""
                            // Only the exact string "1" enables the component. Any other value,
                            // including a missing status (""), disables it, and a name with no
                            // matching component changes nothing.
                            Debugger.info("ad name : $adTitle status : $status", TAG)
                            // 根据 title 获取组件
                            ComponentHelper.getComponentByTitle(adTitle)?.status = "1" == status
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    /**
     * 初始化组件的参数
     *
     * @param projectInfo ProjectInfo
     * @param sdkParams Params
     */
    private fun initComponentArgs(projectInfo: ProjectInfo, sdkParams: Params) {
        // Each title in currentPlugins is looked up by title. Titles with no registered component
        // are skipped. For title "abc" the JSON is read from the sdk.xml key "sdkParams_abc".
        projectInfo.currentPlugins.forEach {
            ComponentHelper.getComponentByTitle(it)?.apply {
                // 获取组件的参数
                val componentParams =
                    ParamsHelper.getSdkXmlProperty("sdkParams_" + it, sdkParams)
                // An empty value is skipped. If stringTool is null, the comparison with true still
                // passes, so parsing is attempted anyway.
                if (stringTool?.isEmpty(componentParams) != true) {
                    try {
                        // This first parse only validates. Invalid JSON throws here, before
                        // currentTitle or the params change, so the component keeps its earlier
                        // state.
                        JSONObject.parseObject(componentParams)
                        // 设置当前选中
                        this.currentTitle = it
                        // This replaces any empty Params that checkComponents stored under
                        // COMPONENT_PARAMS for this component.
                        this.putParam(
                            Common.COMPONENT_PARAMS,
                            Params().apply {
                                this.params = JSON.parseObject(componentParams)
                            })
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * 初始化项目配置
     *
     * @param sdkParams Params
     * @return ProjectInfo
     */
    private fun initProjectInfo(sdkParams: Params): ProjectInfo {
        // The plugin list depends on gameAssetsType: a value of 0 selects "Plugins", and any other
        // number selects "ycPlugins". With ycPlugins "a,b", otherOperator becomes "a" and, when
        // enterType is not 0, currentPlugins becomes ["a","b"]. An empty list string gives [""].
        return ProjectInfo().apply {
            // One try covers every field. A non-numeric gameAssetsType or a failed split stops the
            // assignments at that point, and every later field keeps its ProjectInfo default.
            try {
                // 获取 ycPlugins 配置集合
                val ycPlugins =
                    ParamsHelper.getSdkXmlProperty("ycPlugins", sdkParams)

                // 获取组件配置集合
                val pluginsSets =
                    ParamsHelper.getSdkXmlProperty("Plugins", sdkParams)

                // 判断 游戏加载类型 定义当前执行的插件配置
                val enterType =
                    ParamsHelper.getSdkXmlProperty("gameAssetsType", sdkParams)
                        .toInt()
                // 获取当前启动所执行的配置集合
                val currentPlugins = if (enterType == 0) pluginsSets else ycPlugins

                // 设置 APPID
                this.appId = ParamsHelper.getSdkXmlProperty("appId", sdkParams)
                // 设置 游戏 KEY
                this.appKey = ParamsHelper.getSdkXmlProperty("appKey", sdkParams)
                // 设置 APPCODE
                this.appTitle = ParamsHelper.getSdkXmlProperty("appCode", sdkParams)
                // 设置 bugly_id
                this.buglyId = ParamsHelper.getSdkXmlProperty("buglyId", sdkParams)
                // 设置 crcValue 验证
                this.crcValue = ParamsHelper.getSdkXmlProperty("crcValue", sdkParams)
                // 设置 当前的启动类型
                this.enterType = enterType
                // 设置 extraSign
                this.extraSign = ParamsHelper.getSdkXmlProperty("extraSign", sdkParams)
                // 从 extraSign 中解析地区
                if (stringTool?.isEmpty(extraSign) == false) {
                    // For example, extraSign "abc_xy_1" gives area "xy". An extraSign without "_"
                    // throws here and ends the try.
                    area = extraSign.split("_")[1]
                }

                // 设置 当前渠道的域名
                this.proxyDomain =
                    ParamsHelper.getSdkXmlProperty("sdkParamsDomain", sdkParams)
                // 记录首次执行的的时间
                this.firstReportTime = (System.currentTimeMillis() / 1000).toString()
                // 语言名称
                this.languageName =
                    ParamsHelper.getSdkXmlProperty("languageName", sdkParams)
                // 运营商
                this.operator = ParamsHelper.getSdkXmlProperty("Operator", sdkParams)
                // 取 ycPlugins 的第一项
                this.otherOperator = ycPlugins.split(",")[0]
                // 设置权限弹窗提示文案类型
                this.permissionTipsType =
                    ParamsHelper.getSdkXmlProperty("permissionTipsType", sdkParams)
                // 设置默认插件集合
                this.plugins = pluginsSets
                // 设置当前 sdk 的版本
                this.sdkVersion = ParamsHelper.getSdkXmlProperty("sdkVersion", sdkParams)
                // 记录参数地址的版本
                this.serverVersion =
                    ParamsHelper.getSdkXmlProperty("sdkParamsUrlVersion", sdkParams)
                // 设置 ycPlugins 插件集合
                this.ycPlugins = ycPlugins
                // 设置当前的插件集合
                this.currentPlugins =
                    currentPlugins.split(",").toTypedArray()

                this.proDomain = ParamsHelper.getSdkXmlProperty("proDomain", sdkParams)
                this.sitDomain = ParamsHelper.getSdkXmlProperty("sitDomain", sdkParams)
                this.newPushDomain =
                    ParamsHelper.getSdkXmlProperty("newPushDomain", sdkParams)
                this.bugFlyId = ParamsHelper.getSdkXmlProperty("BugFlyID", sdkParams)
                this.bugFlyUrl = ParamsHelper.getSdkXmlProperty("BugFlyUrl", sdkParams)
                this.sdkParamsAppID =
                    ParamsHelper.getSdkXmlProperty("SdkParamsAppId", sdkParams)
                this.ignoreYCCheck =
                    ParamsHelper.getSdkXmlProperty("ignoreYCCheck", sdkParams)
                this.obbCount = ParamsHelper.getSdkXmlProperty("obbCount", sdkParams)
                // This adCode from sdk.xml is later overwritten by initAd.
                Util.getChannelComponent()?.apply {
                    this.adCode = ParamsHelper.getSdkXmlProperty("adCode", sdkParams)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // This line sits outside the try, so the ProjectInfo is published to ProxyPool even
            // when it was only partly filled.
            ProxyPool.instance.projectInfo = this
        }
    }

    /**
     * 处理 sdk.xml 文件
     *
     * @param sdkParams Params
     */
    private fun resolveSdkXml(sdkParams: Params) {
        // runBlocking is used because Flow.collect suspends. The calling thread waits until every
        // entry is copied.
        runBlocking {
            try {
                // 解析 xml，没有 String 列表时直接返回
                application.assets.open("sdk.xml").use {
                    // The stream is closed when use returns, after the JSON array has been
                    // extracted. A null anywhere in this chain (no xmlToJson, no StringList, no
                    // String array) makes the elvis return from runBlocking, so no params are set.
                    xmlToJson?.toJson(it)?.getJSONObject("StringList")
                        ?.getJSONArray("String")
                }?.asFlow()
                    ?.filterIsInstance<JSONObject>()
                    ?.collect {
                        // When Value is empty, the entry's content is used instead. For example,
                        // {"Name":"appId","Value":"","content":"123"} stores appId=123. If both
                        // are absent, the stored value is "".
                        val key = it.getString("Name")
                        var value = it.getString("Value")
                        stringTool?.apply {
                            if (isEmpty(value)) {
                                value = it.getString("content") ?: ""
                            }
                        }
                        sdkParams.set(key, value)
                    } ?: return@runBlocking

                // This is reached only when the String array was found. A missing asset or a parse
                // error jumps to the catch and leaves defaultParams unchanged.
                ParamsHelper.defaultParams = sdkParams
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 检查组件或者事件状态
     *
     */
    private fun checkComponents() {
        // runBlocking lets the suspend collect below run inside this ordinary method and blocks
        // until all events are checked.
        runBlocking {
            ComponentPool.instance.getAllComponents().forEach {
                // 关闭所有广告组件
                if (it is AdServiceComponent) {
                    // Every ad component starts disabled. initAd later re-enables only those
                    // marked "1" in the channel plugins config.
                    it.status = false
                }
                ProxyPool.instance.globalFilter.apply {
                    // globalFilter is invoked as a predicate. Components it accepts get an empty
                    // Params under COMPONENT_PARAMS, which initComponentArgs may later replace.
                    if (this(it)) {
                        it.putParam(Common.COMPONENT_PARAMS, Params())
                    }
                }
            }

            // An event method is moved to the UI thread mode only when three conditions hold: its
            // component is a ChannelServiceComponent, it returns primitive void, and its mode is
            // still DEFAULT. A method returning String, or one already set to another mode, is
            // left as it is.
            EventMethodPool.instance.mMethodMap.forEach { (key, events) ->
                events.asFlow()
                    .filter { eventMethod ->
                        val component =
                            ComponentHelper.getComponentByTitle(eventMethod.title)
                        if (component != null) {
                            component is ChannelServiceComponent
                                    && "void".equals(
                                eventMethod.method.returnType.name,
                                true
                            )
                                    && eventMethod.threadMode == ThreadMode.DEFAULT
                        } else {
                            false
                        }
                    }
                    .collect { item ->
                        Debugger.info("$key event switch to ui thread", TAG)
                        // The EventMethod object is changed in place, so later dispatch through
                        // EventMethodPool sees the UI mode.
                        item.threadMode = ThreadMode.UI
                    }
            }
        }
    }

    /**
     * This holds the logging coroutine started by printComponentEvent and is replaced on each
     * call.
     */
    private var job: Job? = null

    /**
     * 打印组件或者事件的详细信息
     *
     */
    private fun printComponentEvent() {
        // The logging runs on the IO dispatcher in GlobalScope, so install returns without waiting
        // for it.
        job = GlobalScope.launch(Dispatchers.IO) {
            // 组件
            ComponentPool.instance.getAllComponents().forEach {
                Debugger.info(
                    "[ROUNDTABLE] => component -> titles:${it.titles} protocols:${it.protocols} class:${it.javaClass.canonicalName} group:${it.group} status:[${it.status}] has obj:[${it.obj != null}]",
                    TAG
                )
            }
            // 事件
            EventMethodPool.instance.mMethodMap.forEach { (key, events) ->
                events.forEach {
                    // One line is logged per method. The size field repeats the count of methods
                    // registered under the same event name.
                    Debugger.info(
                        "[ROUNDTABLE] => event -> name:[$key] size:[${events.size}] component:[${it.title}] method's name:[${it.method.name}] priority:[${it.priority}] thread:[${it.threadMode.name}]",
                        TAG
                    )
                }
            }
        }
    }
}
