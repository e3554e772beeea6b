/*
 * Exposes project settings from the shared ProxyPool to React Native JavaScript as a constants
 * map, and lets script code change the project's area. getConstants reads ProjectInfo afresh for
 * each key. It adds the channel ad code, per-plugin SDK XML parameters and device details from the
 * injected collection protocol. When a protocol is not injected, the related entries become null
 * or lose their emptiness check.
 */
package sdk.proxy.component.react.module

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dratetor.router.helper.ChannelHelper
import com.dratetor.router.helper.ParamsHelper
import com.dratetor.router.model.ProjectInfo
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.process.inject
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.utils.Params
import sdk.proxy.protocol.StringToolProtocol

class ProjectInfoModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    init {
        // Injection runs before the protocol fields below; their "= null" initialisers store
        // nothing (null is already the field's value), so what is injected here stays.
        inject(this)
    }

    private var collectionProtocol: CollectionProtocol? = null
    private var stringToolProtocol: StringToolProtocol? = null

    override fun getName(): String {
        return "ProjectInfoModule"
    }

    /**
     * The map is built at call time, so it is a snapshot: a later setArea does not change a map
     * already handed to JavaScript.
     */
    override fun getConstants(): Map<String, Any?> {
        val constants: MutableMap<String, Any?> = mutableMapOf()
        constants["channel"] = this.projectInfo().channel
        constants["appTitle"] = this.projectInfo().appTitle
        constants["appKey"] = this.projectInfo().appKey
        constants["serverVersion"] = this.projectInfo().serverVersion
        constants["appId"] = this.projectInfo().appId
        constants["languageName"] = this.projectInfo().languageName
        constants["area"] = this.projectInfo().area
        constants["extraSign"] = this.projectInfo().extraSign
        constants["enterType"] = this.projectInfo().enterType
        constants["proDomain"] = this.projectInfo().proDomain
        constants["sitDomain"] = this.projectInfo().sitDomain
        constants["proxyDomain"] = this.projectInfo().proxyDomain
        constants["currentPluginsLength"] = this.projectInfo().currentPlugins.size
        constants["adCode"] = ChannelHelper.adCode
        // sdk params
        val sdkParams: Params = (ProxyPool.instance.getField<Any>("RT_SdkXmlParams") as Params?) ?: Params()
        this.projectInfo().currentPlugins.forEach { pluginName ->
            val pluginParams = ParamsHelper.getSdkXmlProperty("sdkParams_$pluginName", sdkParams)
            // A plugin's "sdkParams_<name>" value is exported as "<name>_init_params" only when it
            // is not empty and is not "{}" after trimming. With stringToolProtocol null the
            // emptiness test yields null, so only the "{}" check filters.
            if (stringToolProtocol?.isEmpty(pluginParams) != true && "{}" != pluginParams.trim()) {
                constants["${pluginName}_init_params"] = pluginParams
            }
        }
        constants["nativeCode"] = ParamsHelper.getSdkXmlProperty("nativeCode", sdkParams)
        constants["mmAppId"] = ParamsHelper.getSdkXmlProperty("mmAppId", sdkParams)
        constants["mmAppSecret"] = ParamsHelper.getSdkXmlProperty("mmAppSecret", sdkParams)
        // True for any nonzero enterType, such as 1 or -1, and false only for 0.
        constants["isYcProxy"] = this.projectInfo().enterType != 0
        constants["packageName"] = reactApplicationContext.packageName
        // Both device entries are null when collectionProtocol was not injected.
        constants["deviceId"] = collectionProtocol?.getImei()
        constants["networkInfo"] = collectionProtocol?.getSimCardCourtryCodeAndWorkCode()
        constants["ignoreYCCheck"] = this.projectInfo().ignoreYCCheck
        return constants
    }


    /**
     * Writes straight into the shared ProjectInfo, so other readers of ProxyPool see the new area
     * at once.
     */
    @ReactMethod
    fun setArea(area: String) {
        projectInfo().area = area
    }

    private fun projectInfo(): ProjectInfo = ProxyPool.instance.projectInfo
}
