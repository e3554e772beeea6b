/*
 * Forwards React Native screenshot calls to components looked up through ComponentHelper. The
 * calls start and stop observing system screenshots, and save a capture to the album. If a
 * component is not found, the call does nothing. The save promise goes to TSGeneralComponent, so
 * it settles only when that component is found.
 */
package com.ft.plugin

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.ft.plugin.component.TSGeneralComponent
import com.ft.plugin.screenshot.kt.ScreenShotComponent
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.pool.ComponentPool

/**
 * 截屏相关RN调用桥接
 * */
class TSRNScreenShotBridge(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    val TAG = "ScreenShot"
    override fun getName(): String {
        return "TSRNScreenShotBridge"
    }

    @ReactMethod
    fun startSystemScreenShortObserver() {
        ComponentHelper.getComponent<ScreenShotComponent?>()?.doSystemScreenShot()
    }

    @ReactMethod
    fun closeSystemScreenShortObserver() {
        ComponentHelper.getComponent<ScreenShotComponent?>()?.closeSystemScreenShot()
    }

    @ReactMethod
    fun saveScreenCaptureToAlbum(imagePath: String, promise: Promise) {
        ComponentHelper.getComponent<TSGeneralComponent?>()?.doScreenCapture(imagePath, promise)
    }
}
