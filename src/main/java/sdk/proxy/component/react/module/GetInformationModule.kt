/*
 * Forwards the device ID, om code and ad code from JavaScript to the RnGetInformationComponent
 * registered in ComponentPool under its class name. Free-form values are stored in ProxyPool.
 */
package sdk.proxy.component.react.module

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import sdk.proxy.component.RnGetInformationComponent

class GetInformationModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "GetInformationModule"
    }

    @ReactMethod
    fun setDeviceId(deviceId: String) {
        component()?.setDeviceId(deviceId)
    }

    @ReactMethod
    fun setOmCode(omCode: String) {
        component()?.setOmCode(omCode)
    }

    @ReactMethod
    fun setAdCode(adCode: String) {
        component()?.setAdCode(adCode)
    }

    @ReactMethod
    fun putInfo(key: String, value: String) {
        // Keys are prefixed, so putInfo("channel", "x") stores x under proxy_gl_channel.
        ProxyPool.getInstance().putField("proxy_gl_$key", value)
    }

    private fun component(): RnGetInformationComponent? {
        // Null when nothing is registered under that title or the entry has another type, which
        // turns the setters into no-ops.
        return ComponentPool.getInstance().getComponentByTitle(RnGetInformationComponent::class.java.name) as? RnGetInformationComponent
    }
}
