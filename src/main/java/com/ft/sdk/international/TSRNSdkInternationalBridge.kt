/*
 * Exposes a set of methods to React Native JavaScript, and each one forwards to singletons from
 * the dock and account tools. The dock calls are wrapped in runBlocking on Dispatchers.Main, so
 * each one blocks the calling bridge thread until the main-thread work returns. Any exception in
 * that work is printed and swallowed, so JavaScript never learns that a call failed. createDock
 * stores the Activity from ProxyPool on BJMGFSdk and builds the dock, and the open, close, remove
 * and reset-email calls then act on that same dockManager.
 */
package com.ft.sdk.international

import android.app.Activity

import com.alibaba.fastjson.JSON

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.jalvivel.foundation.bean.PassPort
import com.jalvivel.foundation.tools.BaseSdkTools
import com.obbedex.ft_sdk_tw.app.BJMGFSdk
import com.obbedex.ft_sdk_tw.app.tools.BJMGFSDKTools
import com.obbedex.ft_sdk_tw.app.tools.DockTypeTools
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.pool.ProxyPool

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class TSRNSdkInternationalBridge(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
     /**
      * This string is the key under which JavaScript finds the module in NativeModules.
      */
     override fun getName(): String {
          return "TSRNSdkInternationalBridge"
     }

     @ReactMethod
     fun setLanguage(language: String) {
          // The language is applied to the SDK and also recorded in ProxyPool, so both hold the
          // same name.
          BJMGFSdk.getDefault().setLanguage(ProxyPool.getInstance().context, language)
          ProxyPool.getInstance().setCurrentLanguageName(language)
     }

     @ReactMethod
     fun setDockType(type: Int) {
          // Only stores the value; nothing here rebuilds a dock that already exists.
          DockTypeTools.getInstance().sdkType = type
     }

     @ReactMethod
     fun createDock(isCurrUserStatusOnLine: Boolean) {
          runBlocking(Dispatchers.Main) {
               try {
                    // If the ProxyPool context is not an Activity, the cast throws, the catch
                    // below swallows it, and no dock is created.
                    val activity = ProxyPool.getInstance().context as Activity
                    BJMGFSdk.getDefault().activity = activity
                    val bjmgfDockManager = BJMGFSdk.getDefault().dockManager
                    bjmgfDockManager.createDock(activity, activity)
                    // The dock starts open when the user is online and closed otherwise.
                    if (isCurrUserStatusOnLine) {
                         bjmgfDockManager.openDock()
                    } else {
                         bjmgfDockManager.closeDock()
                    }
               } catch (e: java.lang.Exception) {
                    e.printStackTrace()
               }
          }
     }

     @ReactMethod
     fun openDock() {
          runBlocking(Dispatchers.Main) {
               try {
                    BJMGFSdk.getDefault().dockManager.openDock()
               } catch (e: java.lang.Exception) {
                    e.printStackTrace()
               }
          }
     }

     @ReactMethod
     fun closeDock() {
          runBlocking(Dispatchers.Main) {
               try {
                    BJMGFSdk.getDefault().dockManager.closeDock()
               } catch (e: java.lang.Exception) {
                    e.printStackTrace()
               }
          }
     }

     @ReactMethod
     fun removeDock() {
          runBlocking(Dispatchers.Main) {
               try {
                    BJMGFSdk.getDefault().dockManager.removeDock()
               } catch (e: java.lang.Exception) {
                    e.printStackTrace()
               }
          }
     }

     @ReactMethod
     fun resetBindEmail() {
          runBlocking(Dispatchers.Main) {
               try {
                    BJMGFSdk.getDefault().dockManager.resetBindEmail()
               } catch (e: java.lang.Exception) {
                    e.printStackTrace()
               }
          }
     }

     @ReactMethod
     fun setPassPort(passPortStr: String, promise: Promise) {
          // A malformed string throws here before any state changes, and this code never rejects
          // the promise in that case.
          val port = JSON.parseObject(passPortStr, PassPort::class.java)
          BaseSdkTools.getInstance().currentPassPort = port
          // The online flag is set on both tool singletons so that each reports the same state.
          BaseSdkTools.getInstance().isCurrUserStatusOnLine = true
          BJMGFSDKTools.getInstance().setCurrUserStatusOnLine(true)
          promise.resolve(null)
     }

     @ReactMethod
     fun exitGame() {
          // If projectTool() returns null, the call does nothing.
          ToolHelper.projectTool()?.exitGame()
     }
}
