/*
 * Router component named "SdkInternationalComponent" that supplies the React package for the
 * bridge and handles clicks from the extra dock. onCreate registers the component as the
 * dock-click listener. onClick turns click types 0 and 2 into a "controllEvent" message for
 * JavaScript and then tidies the dock drawer.
 */
package com.ft.sdk.international

import android.app.Activity

import com.alibaba.fastjson.JSONObject

import com.jalvivel.foundation.listener.OnExtraDockClickListener
import com.jalvivel.foundation.tools.BaseSdkTools
import com.obbedex.ft_sdk_tw.app.BJMGFSdk
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.helper.ComponentEventHelper
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.utils.Params

class TSRNSdkInternationalComponent : ExtendServiceComponent(),
     ReactBundleProtocol, OnExtraDockClickListener {
     override fun moduleName(): String {
          return "SdkInternationalComponent"
     }

     override fun bundleName(): String? {
          return null
     }

     override fun onCreate(activity: Activity, params: Params) {
          super.onCreate(activity, params)
          // onClick receives dock clicks only after this registration has run.
          BaseSdkTools.getInstance().setOnExtraDockClickListener(this)
     }

     override fun getReactPackage(): TSRNSdkInternationalPackage {
          // Each call returns a new package instance.
          return TSRNSdkInternationalPackage()
     }

     /**
      * The return value is true when the click was handled and false otherwise.
      */
     override fun onClick(type: Int): Boolean {
          val jsonObject = JSONObject()
          // 0 opens the user home page, 2 opens the bind page
          when (type) {
               0 -> {
                    jsonObject.put("eventName", "doShowUserHome")
               }

               2 -> {
                    jsonObject.put("eventName", "showBindPage")
               }
          }
          // Only types 0 and 2 add a key, so a type of 1 leaves the object empty, returns false
          // and leaves the drawer untouched.
          if (jsonObject.size > 0) {
               // For type 2 the payload is {"eventName":"showBindPage"}.
               ComponentEventHelper.eventHandler("controllEvent", jsonObject.toString())
               val bjmgfDockDrawer = BJMGFSdk.getDefault().dockManager.dock.drawer
               // The account notification is cleared only when it is showing.
               if (bjmgfDockDrawer.isAccountNotify) {
                    bjmgfDockDrawer.notifyAccount(false)
               }

               bjmgfDockDrawer.closeDirectDrawer()
               return true
          }
          return false
     }
}
