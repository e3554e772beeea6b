/*
 * Exposes one bridge method, getProp, to React Native under the name SystemPropModule. It resolves
 * whatever SystemPropUtils.getProp returns for the given key.
 */
package sdk.proxy.component.react.module

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dratetor.router.utils.SystemPropUtils

class SystemPropModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {

    @ReactMethod
    fun getProp(key: String, promise: Promise) {
        promise.resolve(SystemPropUtils.getProp(key))
    }

    override fun getName() = "SystemPropModule"
}
