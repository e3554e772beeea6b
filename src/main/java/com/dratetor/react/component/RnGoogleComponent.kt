/*
 * Plugs Google sign-in into the router's component lifecycle and gives React Native a
 * GoogleCallPackage under the module name "googleService". Each lifecycle override calls its
 * superclass first and then forwards to the GoogleHelpSDK singleton. As a result, the SDK sees
 * start, stop and destroy in the same order the host delivers them.
 */
package com.dratetor.react.component

import android.content.Intent

import com.jalvivel.foundation.tools.BaseSdkTools
import com.obbedex.component.googlelogin.app.GoogleHelpSDK
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.protocol.function.react.ReactBundleProtocol

class RnGoogleComponent : ExtendServiceComponent(), ReactBundleProtocol {
    override fun getReactPackage(): Any {
        return GoogleCallPackage()
    }

    override fun bundleName(): String? {
        return null
    }

    override fun moduleName(): String {
        return "googleService"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        super.onActivityResult(requestCode, resultCode, data)
        Debugger.info("BaseSdkTools isRNSdkRunning() = ${BaseSdkTools.getInstance().isRNSdkRunning}", "RnGoogleComponent")
        // Activity results reach GoogleHelpSDK only while BaseSdkTools reports the React Native
        // SDK as running. Otherwise the flag is logged and the result goes no further.
        if (BaseSdkTools.getInstance().isRNSdkRunning) {
            GoogleHelpSDK.getInstance().onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onStart() {
        super.onStart()
        GoogleHelpSDK.getInstance().onStart(context)
    }

    override fun onStop() {
        super.onStop()
        GoogleHelpSDK.getInstance().onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        GoogleHelpSDK.getInstance().onDestroy()
    }
}
