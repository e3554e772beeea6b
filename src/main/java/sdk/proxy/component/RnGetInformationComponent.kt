/*
 * Provides device, app and project values as strings for React Native code. Most getters read
 * projectInfo(), appTool(), diskTool() or screenTool() from ExtendServiceComponent, or look up
 * other components in ComponentPool. deviceId and adCode prefer a value stored by their setters
 * and otherwise fall back to another source. omCode has no fallback and stays "" until setOmCode
 * is called.
 */
package sdk.proxy.component

import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.CollectionProtocol
import sdk.proxy.protocol.ChannelToolProtocol

class RnGetInformationComponent : ExtendServiceComponent() {

    companion object {
        val TAG: String = RnGetInformationComponent::class.java.simpleName
    }

    private var channelToolProtocol: ChannelToolProtocol? = null
    private var deviceId: String = ""
    private var omCode = ""
    private var adCode = ""

    fun channelCode(): String {
        return projectInfo().channel
    }

    fun channelVersion(): String {
        return projectInfo().sdkVersion
    }

    fun projectId(): String {
        return projectInfo().appId
    }

    /**
     * A stored adCode wins; otherwise the value comes from channelToolProtocol under "adCode", and
     * "" if that is null or returns null.
     */
    fun adCode(): String {
        return if (this.adCode.isNotEmpty())
            this.adCode
        else channelToolProtocol?.let {
            it.get("adCode")
        } ?: ""
    }

    fun systemVersion(): String? {
        return appTool()?.systemVersion
    }

    fun versionName(): String? {
        return appTool()?.appVersionName
    }

    fun versionCode(): String? {
        return appTool()?.appVersionCode
    }

    fun deviceModel(): String? {
        return appTool()?.model
    }

    fun deviceMac(): String? {
        return appTool()?.mac
    }

    /**
     * A deviceId set through setDeviceId takes precedence over the IMEI of the CollectionProtocol
     * component. If no such component is registered, the result is "".
     */
    fun deviceId(): String {
        return if (this.deviceId.isNotEmpty())
            this.deviceId
        else {
            val comp = ComponentPool.getInstance().getComponent(CollectionProtocol::class.java.canonicalName ?: "")
            if (comp is CollectionProtocol) comp.getImei()
                    ?: ""
            else ""
        }
    }

    fun buglyId(): String {
        return projectInfo().buglyId
    }

    fun firstReportTime(): String {
        return projectInfo().firstReportTime
    }

    fun isEmulator(): String {
        // If appTool() is null, the safe call yields null and toString() returns the string
        // "null".
        return appTool()?.isEmulator.toString()
    }

    fun sdTotalSize(): String {
        // diskTool() must be non-null or this throws. The figure is divided by 1024 as a float, so
        // 2048 becomes "2.0".
        return (diskTool()!!.totalSpace(true) / 1024f).toString()
    }

    fun sdAvailableSize(): String {
        return (diskTool()!!.availableSpace(true) / 1024f).toString()
    }

    fun productCode(): String {
        // Concatenates appTitle and extraSign with no separator.
        return String.format("%s%s", projectInfo().appTitle, projectInfo().extraSign)
    }

    fun deviceLanguage(): String? {
        return appTool()?.systemLanguageWithArea
    }

    fun omCode(): String {
        return omCode
    }

    fun carrier(): String? {
        return appTool()?.simOperator
    }

    fun carrierName(): String? {
        return appTool()?.simOperatorName
    }

    fun gaid(): String {
        val dataCollection = ComponentPool.getInstance().getComponent(CollectionProtocol::class.java.canonicalName ?: "")
        Debugger.info("gaid : " + (dataCollection as? CollectionProtocol)?.gaid(), TAG)
        return if (dataCollection is CollectionProtocol) dataCollection.gaid()
                ?: ""
        else ""
    }

    fun proxyType(): String {
        // Any non-zero enterType gives "yc", and 0 gives "proxy".
        return if (projectInfo().enterType != 0) "yc" else "proxy"
    }

    fun isSelfUpdate(): String {
        // Returns "true" or "false", depending only on whether a component is registered under
        // "HwyProtocol".
        return (ComponentPool.getInstance().getComponent("HwyProtocol") != null).toString()
    }

    fun isHaveShare(): String {
        // Unlike isSelfUpdate, this reports presence as "1" or "0".
        return if (ComponentPool.getInstance().getComponent("ShareProtocol") != null) "1" else "0"
    }

    fun uid(): String {
        return ComponentPool.getInstance().channelComponent?.accountInfo?.uid ?: ""
    }

    fun resolution(): String? {
        return screenTool()?.screen
    }

    fun sdkRegion(): String {
        return projectInfo().area
    }

    fun loginType(): String {
        // Delegates to RnComponent with the method name "loginType" and an empty argument, then
        // stringifies the result.
        return RnComponent.doOtherComponentMethod("loginType", "", this).toString()
    }

    fun bugFlyID(): String {
        return projectInfo().bugFlyId
    }

    fun bugFlyUrl(): String {
        return projectInfo().bugFlyUrl
    }

    fun sdkParamsAppId(): String {
        return projectInfo().sdkParamsAppID
    }

    fun sdcardCachePath(): String {
        // mkdirs creates the cache directory if it is missing. If externalCacheDir is null, the !!
        // throws.
        return context.externalCacheDir?.also { it.mkdirs() }?.absolutePath!!
    }

    fun areaInfo(): String {
        // Reads the "areaInfo" field from the proxy pool and returns "" when it is null.
        return proxyPool().getField<Any>("areaInfo") as String? ?: ""
    }

    fun setDeviceId(deviceId: String) {
        this.deviceId = deviceId
    }

    fun setOmCode(omCode: String) {
        this.omCode = omCode
    }

    fun setAdCode(adCode: String) {
        this.adCode = adCode
    }

}
