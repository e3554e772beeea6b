/*
 * Registers Firebase as a component named FirebaseComponent, with TSRNFirebasePackage as its React
 * package and no bundle name.
 */
package com.ft.plugin

import com.dratetor.router.component.OverseasAdServiceComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol

class TSRNFirebaseComponent : OverseasAdServiceComponent(), ReactBundleProtocol {

    companion object {
        const val TAG = "TSRNFirebaseComponent"
        /**
         * Three fixed parameter-name strings kept on the companion object.
         */
        val PARAMETERS = arrayOf("will_tutorial_complete_android", "will_churn_android",
                "will_spend_android")
    }


    override fun getReactPackage(): TSRNFirebasePackage = TSRNFirebasePackage()


    override fun moduleName(): String {
        return "FirebaseComponent"
    }

    override fun bundleName(): String? {
        return null
    }
}
