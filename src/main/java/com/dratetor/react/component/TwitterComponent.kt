/*
 * Registers the Twitter sharing feature as a router service component. It supplies TwitterPackage
 * as its React package, reports no bundle name, and forwards every activity result to the shared
 * TwitterShareHelper.
 */
package com.dratetor.react.component

import android.content.Intent
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol

class TwitterComponent : ExtendServiceComponent(), ReactBundleProtocol {

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        TwitterShareHelper.instance.onActivityResult(requestCode, resultCode, data)
    }

    override fun moduleName() = "TwitterComponent"

    override fun getReactPackage(): Any {
        return TwitterPackage()
    }

    override fun bundleName(): String? {
        return null
    }
}
