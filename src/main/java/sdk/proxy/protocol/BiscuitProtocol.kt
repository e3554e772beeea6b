/*
 * Declares image helpers: bitmap-to-bytes conversion and listener-based compression of an image
 * file.
 */
package sdk.proxy.protocol

import android.graphics.Bitmap
import sdk.proxy.component.biscuit.CompressListener

interface BiscuitProtocol {
    fun bmpToByteArray(bmp: Bitmap?, needRecycle: Boolean): ByteArray?

    fun compressImage(rate: Int, imgPath: String, listener: CompressListener)
}
