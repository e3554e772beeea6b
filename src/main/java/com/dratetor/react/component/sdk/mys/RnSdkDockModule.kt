/*
 * Exposes calls on the dock manager of the BJMGFSdk default instance to React Native JavaScript.
 * Every method blocks the bridge thread until its SDK call returns on the main dispatcher. Only
 * createDock assigns the SDK activity and builds the dock; the other methods act on the dock
 * manager as it already stands.
 */
package com.dratetor.react.component.sdk.mys

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.obbedex.ft_sdk_tw.app.BJMGFSdk
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

@ReactModule(name = "RnSdkDockModule")
class RnSdkDockModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    /**
     * JavaScript finds the module by this string, which matches the annotation above.
     */
    override fun getName() = "RnSdkDockModule"

    // Dock calls touch UI, so they run on the main thread while the bridge thread waits.
    @ReactMethod
    fun createDock(isCurrUserStatusOnLine: Boolean) = runBlocking(Dispatchers.Main) {
        // The activity is set on the SDK before the dock is built, so both see the same current
        // activity.
        BJMGFSdk.getDefault().activity = currentActivity
        BJMGFSdk.getDefault().dockManager.run {
            createDock(currentActivity, currentActivity)
            // The flag sets the dock's first state: true opens it, false closes it right after
            // creation.
            if (isCurrUserStatusOnLine)
                openDock()
            else
                closeDock()
        }
    }

    @ReactMethod
    fun openDock() = runBlocking(Dispatchers.Main) {
        BJMGFSdk.getDefault().dockManager.openDock()
    }

    @ReactMethod
    fun closeDock() = runBlocking(Dispatchers.Main) {
        BJMGFSdk.getDefault().dockManager.closeDock()
    }

    @ReactMethod
    fun removeDock() = runBlocking(Dispatchers.Main) {
        BJMGFSdk.getDefault().dockManager.removeDock()
    }

    @ReactMethod
    fun resetBindEmail() = runBlocking(Dispatchers.Main) {
        BJMGFSdk.getDefault().dockManager.resetBindEmail()
    }
}
