/*
 * Connects Google services to the host's component lifecycle. At application init it starts the
 * GoogleAdUtils GAID task. It forwards onStart and activity results to GoogleLoginUtils, and it
 * supplies GoogleBizPackage so the GoogleBiz module is registered with React Native.
 */
package com.ft.plugin

import android.content.Intent
import sdk.proxy.component.GoogleAdUtils
import com.ft.plugin.utils.GoogleLoginUtils
import com.dratetor.router.component.OverseasAdServiceComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.utils.Params

class GoogleBizComponent : OverseasAdServiceComponent (), ReactBundleProtocol  {

    companion object {
        const val TAG  = "GoogleBizComponent"
    }

    override fun getReactPackage(): GoogleBizPackage = GoogleBizPackage()

    override fun bundleName(): String? {
        return null
    }

    override fun moduleName(): String {
        return "GoogleBizComponent"
    }

    override fun initApplication(params: Params) {
        GoogleAdUtils.initGAIDTask(context)
    }

    override fun onStart() {
        GoogleLoginUtils.onStart(activity)


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        // Activity results must reach GoogleLoginUtils here for a pending googleLogin promise to
        // be settled.
        GoogleLoginUtils.onActivityResult(requestCode,resultCode,data)
    }
}
