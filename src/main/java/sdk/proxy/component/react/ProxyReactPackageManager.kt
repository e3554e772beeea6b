package sdk.proxy.component.react

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import sdk.proxy.component.react.module.AccountInfoModule
import sdk.proxy.component.react.module.ActivityModule
import sdk.proxy.component.react.module.DeviceInfoModule
import sdk.proxy.component.react.module.EditTextModule
import sdk.proxy.component.react.module.EventModule
import sdk.proxy.component.react.module.FoundationModule
import sdk.proxy.component.react.module.GetInformationModule
import sdk.proxy.component.react.module.HttpModule
import sdk.proxy.component.react.module.HwyToastModule
import sdk.proxy.component.react.module.HwyToolModule
import sdk.proxy.component.react.module.ProjectInfoModule
import sdk.proxy.component.react.module.ReflectModule
import sdk.proxy.component.react.module.ResourceModule
import sdk.proxy.component.react.module.RnCompModule
import sdk.proxy.component.react.module.RoleInfoModule
import sdk.proxy.component.react.module.SDCardFileModule
import sdk.proxy.component.react.module.SensorModule
import sdk.proxy.component.react.module.SpModule
import sdk.proxy.component.react.module.SystemPropModule
import sdk.proxy.component.react.widget.CustomRnClearEditText
import sdk.proxy.component.react.widget.CustomRnEditTextVisPwd
import sdk.proxy.component.react.widget.HwyProgressBar
import sdk.proxy.component.react.widget.NativeImageView
import sdk.proxy.component.react.widget.RCTImageCapInsetManager

/**
 * The SDK's own React package, which RnComponent adds after the bundle packages: the native
 * modules of [sdk.proxy.component.react.module] and the view managers of
 * [sdk.proxy.component.react.widget].
 */
class ProxyReactPackageManager : ReactPackage {

    /**
     * JavaScript looks modules up by name, so order here does not matter. React Native refuses a
     * second module with a name already given by a bundle package, unless that module declares it
     * overrides.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(
            AccountInfoModule(reactContext),
            ActivityModule(reactContext),
            DeviceInfoModule(reactContext),
            EventModule(reactContext),
            GetInformationModule(reactContext),
            HttpModule(reactContext),
            HwyToastModule(reactContext),
            ProjectInfoModule(reactContext),
            ResourceModule(reactContext),
            RoleInfoModule(reactContext),
            SensorModule(reactContext),
            SystemPropModule(reactContext),
            EditTextModule(reactContext),
            FoundationModule(reactContext),
            HwyToolModule(reactContext),
            ReflectModule(reactContext),
            RnCompModule(reactContext),
            SDCardFileModule(reactContext),
            SpModule(reactContext)
        )
    }

    /**
     * JavaScript uses these by the name each manager reports; every call makes new managers for
     * the given context.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return listOf(
            HwyProgressBar(),
            NativeImageView(),
            RCTImageCapInsetManager(),
            CustomRnClearEditText(),
            CustomRnEditTextVisPwd()
        )
    }
}
