/*
 * Answers individual device, app, project and account queries as strings. Each method pulls one
 * value from project info, Proxyer, the app, disk or screen tools, or the component registry. Many
 * methods replace a missing source with a fixed default such as an empty string, "0.0", "false" or
 * "zh-CN", so their results are non-null even though the return types allow null. Flag-style
 * queries such as emulator, self update and share return their answers as text rather than
 * booleans.
 */
package com.dratetor.router.component

import com.dratetor.router.core.Util
import com.dratetor.router.helper.CollectionHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.protocol.function.HwyProtocol
import com.dratetor.router.protocol.function.ShareProtocol

import java.io.File

class GetInformationComponent : ExtendServiceComponent() {

    private val TAG: String = GetInformationComponent::class.java.simpleName

    /**
     * This is the source for loginType; while it is null, loginType returns an empty string.
     */
    private var eventManage: EventManageComponent? = null

    /**
     * 获取渠道CODE
     */
    fun channelCode(): String {
        return projectInfo().channel
    }

    /**
     * 获取渠道的版本
     */
    fun channelVersion(): String {
        return projectInfo().sdkVersion
    }

    /**
     * 获取项目ID
     */
    fun projectId(): String {
        return projectInfo().appId
    }
    /**
     * 获取AD渠道标识
     */
    fun adCode(): String {
        return Proxyer.instance.adCode
    }

    /**
     * 获取系统版本号
     */
    fun systemVersion(): String? {
        return appTool()?.systemVersion ?: ""
    }

    /**
     * 获取游戏版本名
     */
    fun versionName(): String? {
        return appTool()?.appVersionName ?: ""
    }

    /**
     * 获取游戏版本号
     */
    fun versionCode(): String? {
        return appTool()?.appVersionCode ?: ""
    }

    /**
     * 获取机型
     */
    fun deviceModel(): String? {
        return appTool()?.model ?: ""
    }

    /**
     * 获取Mac
     */
    fun deviceMac(): String {
        var mac = ""
        //获取渠道组件
        val bdComponent = Util.getChannelComponent()
        if (bdComponent != null) {
            // The component is looked up by the protocol's canonical name, and a null name becomes
            // an empty key.
            val componentKey = CollectionProtocol::class.java.canonicalName ?: ""
            val component = ComponentPool.instance.getComponent(componentKey) as? CollectionProtocol

            // A collection component's MAC takes priority. The channel component's own getMac
            // supplies the value only when that component is absent or returns null. With no
            // channel component at all, the result stays an empty string.
            val collectionMac = component?.getMac()
            if (collectionMac != null) {
                return collectionMac
            }

            mac = bdComponent.getMac()
        }
        return mac
    }

    /**
     * 获取设备ID
     */
    fun deviceId(): String? {
        return Proxyer.instance.imei
    }

    /**
     * 获取Bugly ID
     */
    fun buglyId(): String? {
        return projectInfo().buglyId
    }

    /**
     * 获取首次上报时间
     */
    fun firstReportTime(): String? {
        return projectInfo().firstReportTime
    }

    /**
     * 是否模拟器
     */
    fun isEmulator(): String? {
        // The Boolean is rendered as text; a missing app tool counts as not an emulator and gives
        // "false".
        return (appTool()?.isEmulator ?: false).toString()
    }

    /**
     * 获取手机sd卡总内存
     */
    fun sdTotalSize(): String? {
        val sizeStr = diskTool()?.totalSpace(true)
        // The size value is converted with toString. With no disk tool, or a null result, the text
        // is "0.0".
        return sizeStr?.toString() ?: "0.0"
    }

    /**
     * 获取手机SD卡剩余内存
     */
    fun sdAvailableSize(): String? {
        val sizeStr = diskTool()?.availableSpace(true)
        return sizeStr?.toString() ?: "0.0"
    }

    /**
     * 获取产品编号
     */
    fun productCode(): String {
        // Plain concatenation with no separator: an appTitle of "Game" and an extraSign of "_x"
        // give "Game_x".
        return projectInfo().appTitle + projectInfo().extraSign
    }

    /**
     * 获取设备语言
     */
    fun deviceLanguage(): String? {
        return appTool()?.systemLanguageWithArea ?: "zh-CN"
    }

    /**
     * 获取OmCode
     */
    fun omCode(): String {
        return Proxyer.instance.omCode
    }

    /**
     * 获取运营商
     */
    fun carrier(): String? {
        return appTool()?.simOperator ?: ""
    }

    /**
     * 获取运营商名称
     */
    fun carrierName(): String? {
        return appTool()?.simOperatorName ?: ""
    }

    /**
     * 获取GAID
     */
    fun gaid(): String? {
        val gaid = CollectionHelper.gaid()
        Debugger.info("gaid : $gaid", TAG)
        return gaid
    }

    /**
     * 获取代理类型
     */
    fun proxyType(): String? {
        // Any non-zero enterType selects "yc". For example, 1 or -1 give "yc", and only 0 gives
        // "proxy".
        return if (projectInfo().enterType != 0) {
            "yc"
        } else {
            "proxy"
        }
    }

    /**
     * 是否自己处理更新
     */
    fun isSelfUpdate(): String? {
        val componentPool = ComponentPool.instance
        val kkwProtocol = HwyProtocol::class.java.canonicalName
        val component = componentPool.getComponent(kkwProtocol ?: "")
        // Answers "true" only when the component found under HwyProtocol's name actually
        // implements it. A missing component, or one of another type, gives "false".
        return if (component is HwyProtocol) {
            "true"
        } else {
            "false"
        }
    }

    /**
     * 是否支持分享
     */
    fun isHaveShare(): String? {
        val componentPool = ComponentPool.instance
        val shareProtocol = ShareProtocol::class.java.canonicalName
        val component = componentPool.getComponent(shareProtocol ?: "")
        // Same lookup pattern as isSelfUpdate, but the answer is reported as "1" or "0".
        return if (component is ShareProtocol) {
            "1"
        } else {
            "0"
        }
    }

    /**
     * 获取UID
     */
    fun uid(): String? {
        return Util.getChannelComponent()?.accountInfo?.uid ?: ""
    }

    /**
     * 获取分辨率
     */
    fun resolution(): String? {
        return screenTool()?.screen ?: ""
    }

    /**
     * 获取SDKRegion
     */
    fun sdkRegion(): String? {
        return projectInfo().area
    }

    /**
     * 获取登录方式
     */
    fun loginType(): String? {
        return eventManage?.loginType ?: ""
    }

    /**
     * 获取BugFly ID
     */
    fun bugFlyID(): String? {
        return projectInfo().bugFlyId
    }

    /**
     * 获取BugFly URL
     */
    fun bugFlyUrl(): String? {
        return projectInfo().bugFlyUrl
    }

    /**
     * 获取SdkParamsApp id
     */
    fun sdkParamsAppId(): String? {
        return projectInfo().sdkParamsAppID
    }

    /**
     * 获取Sdcard cache path
     */
    fun sdcardCachePath(): String {
        val externalCacheDir: File? = getContext().externalCacheDir
        // Creates the cache directory if it does not exist yet. The !! below throws
        // NullPointerException when the context reports no external cache directory.
        externalCacheDir?.mkdirs()
        return externalCacheDir?.absolutePath!!
    }

    /**
     * 获取区域信息
     */
    fun areaInfo(): String {
        // Read by field name through proxyPool's getField. The value must be a String or null,
        // otherwise the cast throws, and null becomes an empty string.
        val areaInfo = proxyPool().getField<Any>("areaInfo") as String?
        return areaInfo ?: ""
    }

    /**
     * obb文件总数
     */
    fun obbCount():String?{
        return projectInfo().obbCount
    }
}
