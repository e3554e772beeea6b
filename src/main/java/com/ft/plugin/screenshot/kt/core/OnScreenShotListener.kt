/*
 * Callback contract that delivers either a detected screenshot's image path or a failure message.
 */
package com.ft.plugin.screenshot.kt.core

interface OnScreenShotListener {
    fun onScreenShot(imagePath:String)
    fun onReceiveScreenShotFailure(msg:String)
}
