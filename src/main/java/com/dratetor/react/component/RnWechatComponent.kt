/*
 * Gives React Native the WechatPackage as "WechatComponent" and relays WeChat share results to
 * WXShareHelper as integer codes.
 */
package com.dratetor.react.component

import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol

class RnWechatComponent : ExtendServiceComponent(), ReactBundleProtocol {

    override fun getReactPackage(): Any {
        return WechatPackage()
    }

    override fun bundleName(): String? {
        return null
    }

    override fun moduleName(): String {
        return "WechatComponent"
    }

    fun weChatShareResult(code: String) {
        // The code must be a decimal integer string; for example, "0" becomes 0. Anything else
        // makes Integer.parseInt throw NumberFormatException.
        WXShareHelper.getInstance().emitEvent(Integer.parseInt(code))
    }
}
