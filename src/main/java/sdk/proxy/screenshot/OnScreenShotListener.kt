/*
 * Callback for a captured screenshot's image path, or a failure message.
 */
package sdk.proxy.screenshot

interface OnScreenShotListener {
    fun onScreenShot(imagePath: String)

    fun onReceiveScreenShotFailure(msg: String)
}
