/*
 * Plugs the React Native SDK view into the router's component lifecycle: it supplies the React
 * package, passes activity lifecycle callbacks to the analytics and Google login helpers, and
 * handles dock clicks and permission results. onCreate registers this object as the extra-dock
 * click listener, so onClick only runs after that call. Dock clicks become controllEvent messages
 * for the JavaScript side, and selected permission request codes are handed to the shared
 * permission handler.
 */
package com.dratetor.react.component.sdk.mys

import android.app.Activity
import android.content.Intent
import android.view.WindowManager

import com.alibaba.fastjson.JSONObject

import com.zaltador.collect.tools.AcquisitionTools
import com.jalvivel.foundation.listener.OnExtraDockClickListener
import com.jalvivel.foundation.tools.BaseSdkTools
import com.obbedex.component.googlelogin.app.GoogleHelpSDK
import com.obbedex.component.googlelogin.utils.GoogleLoginPlusUtil
import com.obbedex.ft_sdk_tw.app.BJMGFSdk
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.helper.CollectionHelper
import com.dratetor.router.helper.ComponentEventHelper
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.protocol.function.react.ReactSdkProtocol
import com.dratetor.router.utils.Params

class RnSdkComponent : ExtendServiceComponent(), ReactBundleProtocol, OnExtraDockClickListener {

   private var reactSdkProtocol: ReactSdkProtocol? = null

    override fun getReactPackage(): Any = RnSdkPackage()

    override fun onCreate(activity: Activity, params: Params) {
        super.onCreate(activity, params)
        // Pan mode keeps the focused input visible by shifting the window instead of resizing it.
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        BaseSdkTools.getInstance().setOnExtraDockClickListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun initApplication(params: Params) {
        super.initApplication(params)
        reactSdkProtocol?.setBundleName("sdkHwyView")
        reactSdkProtocol?.setModuleName("sdkHwyView")
        CollectionHelper.doGAIDTask()
    }

    override fun onResume() {
        super.onResume()
        AcquisitionTools.getInstance().onResume(context)
    }

    override fun onStop() {
        super.onStop()
        GoogleLoginPlusUtil.getInstance().onStop()
    }

    override fun onPause() {
        super.onPause()
        AcquisitionTools.getInstance().onPause(context)
    }

    override fun onDestroy() {
        super.onDestroy()
        GoogleHelpSDK.getInstance().onDestroy()
        GoogleLoginPlusUtil.getInstance().onDestroy()
    }

    override fun onClick(type: Int): Boolean {

        // Type 0 sends eventName goToAccountManager and type 2 sends goToBindPage. Any other type,
        // for example 1, leaves msg empty, so the click is reported as unhandled by returning
        // false.
        val msg = JSONObject()

        if (type == 0) {
            msg["eventName"] = "goToAccountManager"
        } else if (type == 2) {
            msg["eventName"] = "goToBindPage"
        }

        if (msg.size > 0) {
            ComponentEventHelper.eventHandler("controllEvent", msg.toString())

            // After a handled click, the dock drawer first clears its account notification if one
            // is set, and then it closes.
            BJMGFSdk.getDefault().dockManager
                    .dock.drawer.apply {
                        if (isAccountNotify) {
                            notifyAccount(false)
                        }
                        closeDirectDrawer()
                    }
            return true
        }

        return false
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request codes 3155, 3156 and 3158 reach the shared permission handler, each with
        // the same arguments, and other codes get only the superclass handling. activity!! throws
        // if the component has no activity when the result arrives.
        if (requestCode == 3155) {
            BaseSdkTools.getInstance().permission?.handleResult(activity!!, requestCode, permissions, grantResults)
        } else if (requestCode == 3156) {

            BaseSdkTools.getInstance().permission?.handleResult(activity!!, requestCode, permissions, grantResults)

        } else if (requestCode == 3158) {
            BaseSdkTools.getInstance().permission?.handleResult(activity!!, requestCode, permissions, grantResults)
        }
    }

    override fun bundleName(): String? = null

    override fun moduleName(): String? = null
}
