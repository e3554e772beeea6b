/*
 * Registers VoicePackage with React Native under the module name "VoiceComponent", with no bundle
 * name, creating a new package on each call.
 */
package com.dratetor.react.component

import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol

/**
 * Description: RnVoiceComponent
 */
class RnVoiceComponent : ExtendServiceComponent(), ReactBundleProtocol {
    override fun getReactPackage(): Any {
        return VoicePackage()
    }

    override fun bundleName(): String? = null
    override fun moduleName(): String = "VoiceComponent"

}
