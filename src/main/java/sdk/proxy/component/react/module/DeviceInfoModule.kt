/*
 * Builds the constants map React Native hands to JavaScript for this module. It holds the device
 * model, screen, app version name, network type, OS release and a landscape flag.
 */
package sdk.proxy.component.react.module

import android.os.Build
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.dratetor.router.process.inject
import com.jaredrummler.apkparser.ManifestUtils
import sdk.proxy.protocol.AppToolProtocol
import sdk.proxy.protocol.ScreenToolProtocol

class DeviceInfoModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    private var appTool: AppToolProtocol? = null
    private var screenTool: ScreenToolProtocol? = null

    init {
        inject(this)
    }

    override fun getName(): String {
        return "DeviceInfoModule"
    }

    override fun getConstants(): MutableMap<String, Any>? {
        val constants = mutableMapOf<String, Any>()

        // If either tool field is still null, the map comes back empty, with none of the keys
        // below.
        val app = appTool ?: return constants
        val screen = screenTool ?: return constants

        constants["model"] = app.model
        constants["screen"] = screen.screen
        constants["gameVersion"] = app.appVersionName
        constants["netType"] = app.curNetworkType
        constants["sysVersion"] = Build.VERSION.RELEASE

        // Manifest orientation wins; otherwise ask the screen tool
        var screenOrientation: Boolean
        val orientation = ManifestUtils.getAppOrientation(reactApplicationContext)
        // True means landscape. Lowercasing makes values such as sensorLandscape match. Landscape
        // is tested before portrait, and a value naming neither falls through to
        // screenOrientation().
        screenOrientation = if (orientation.lowercase().contains("landscape")) {
            true
        } else if (orientation.lowercase().contains("portrait")) {
            false
        } else {
            screen.screenOrientation()
        }
        constants["screenOrientation"] = screenOrientation

        return constants
    }
}
