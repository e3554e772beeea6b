/*
 * Plugs Facebook sharing into the router as a React bundle provider. It supplies FacebookPackage
 * under module name "FacebookComponent" with a null bundle name, and forwards activity results to
 * the FacebookShareHelper singleton.
 */
package com.dratetor.react.component

import android.content.Intent
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol

class FacebookComponent : ExtendServiceComponent(), ReactBundleProtocol {
    override fun getReactPackage(): Any {
        return FacebookPackage()
    }

    override fun bundleName(): String? {
        return null
    }

    override fun moduleName(): String {
        return "FacebookComponent"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        FacebookShareHelper.getInstance().onActivityResult(requestCode, resultCode, data)
    }
}
