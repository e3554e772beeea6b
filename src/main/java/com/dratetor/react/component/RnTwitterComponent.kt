/*
 * Gives React Native the RnTwitterPackage under the module name "twitter" and forwards activity
 * results to the TwitterLoginUtil singleton.
 */
package com.dratetor.react.component

import android.content.Intent

import com.jalvivel.foundation.tools.BaseSdkTools
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.twitter.sdk.TwitterLoginUtil

class RnTwitterComponent : ExtendServiceComponent(), ReactBundleProtocol {
    override fun getReactPackage(): Any {
        return RnTwitterPackage()
    }

    override fun bundleName(): String? {
        return null
    }

    override fun moduleName(): String {
        return "twitter"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        super.onActivityResult(requestCode, resultCode, data)
        Debugger.info("BaseSdkTools isRNSdkRunning() = ${BaseSdkTools.getInstance().isRNSdkRunning}", "RnTwitterComponent")
        // Results are forwarded only while BaseSdkTools reports the React Native SDK as running.
        // The flag is logged before the check, so either branch leaves a trace.
        if (BaseSdkTools.getInstance().isRNSdkRunning) {
            TwitterLoginUtil.getInstance().onActivityResult(requestCode, resultCode, data)
        }
    }
}
