/*
 * Top-level helpers that look up the BiscuitProtocol component in ComponentPool by canonical class
 * name on each call and delegate image compression or bitmap-to-bytes conversion to it.
 */
package com.dratetor.react.component

import android.graphics.Bitmap
import com.dratetor.router.pool.ComponentPool
import sdk.proxy.component.biscuit.CompressListener
import sdk.proxy.protocol.BiscuitProtocol

fun compressImage(imgPath: String, listener: CompressListener) {
    val component = ComponentPool.getInstance().getComponent(BiscuitProtocol::class.java.canonicalName ?: "") as? BiscuitProtocol
    // When no component is found, nothing happens and the listener is never called.
    component?.compressImage(60, imgPath, listener)
}

fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
    val component = ComponentPool.getInstance().getComponent(BiscuitProtocol::class.java.canonicalName ?: "") as? BiscuitProtocol
    // Returns an empty array when no component is registered.
    return component?.bmpToByteArray(bmp, needRecycle) ?: ByteArray(0)
}
