/*
 * Exposes RnFacebookPackage under the module name "facebook" with a null bundle name, and passes
 * activity results to the Facebook helpers. The base class always receives each result first.
 * FBHelper and FaceBookUtil see it only while BaseSdkTools reports the RN SDK as running.
 */
package com.dratetor.react.component

import android.content.Intent
import com.jalvivel.foundation.tools.BaseSdkTools
import com.obbedex.fb.FBHelper
import com.dratetor.react.module.RnFacebookPackage
import com.dratetor.react.util.FaceBookUtil
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.protocol.function.react.ReactBundleProtocol

class RnFacebookComponent : ExtendServiceComponent(), ReactBundleProtocol {

    override fun moduleName(): String = "facebook"

    override fun bundleName(): String? = null

    override fun getReactPackage(): Any? {
        return RnFacebookPackage()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        super.onActivityResult(requestCode, resultCode, data)
        Debugger.info("RnFacebookComponent", "BaseSdkTools isRNSdkRunning() = " + BaseSdkTools.getInstance().isRNSdkRunning)
        // When the RN SDK is not running, the helpers never see the result.
        if (BaseSdkTools.getInstance().isRNSdkRunning) {
            FBHelper.getDefaultInstance().onActivityResult(requestCode, resultCode, data)
            FaceBookUtil.getInstance().onActivityResult(requestCode, resultCode, data)
        }
    }
}
