/*
 * Static entry points that look up the BiscuitProtocol component in ComponentPool by canonical
 * class name and delegate to it. If no matching component is found, compressImage does nothing and
 * bmpToByteArray returns an empty array.
 */
package sdk.proxy.component

import android.graphics.Bitmap
import com.dratetor.router.pool.ComponentPool
import sdk.proxy.component.biscuit.CompressListener
import sdk.proxy.protocol.BiscuitProtocol

object BiscuitUtils {

    @JvmStatic
    fun compressImage(imgPath: String, listener: CompressListener) {
        val pr = ComponentPool.getInstance()
            .getComponent(BiscuitProtocol::class.java.canonicalName ?: "") as? BiscuitProtocol
        // Callers always get quality 60 here.
        pr?.compressImage(60, imgPath, listener)
    }

    @JvmStatic
    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val pr = ComponentPool.getInstance()
            .getComponent(BiscuitProtocol::class.java.canonicalName ?: "") as? BiscuitProtocol
        return pr?.bmpToByteArray(bmp,needRecycle) ?: ByteArray(0)
    }
}
