/*
 * Implements BiscuitProtocol in two ways. compressImage passes a file path to the Biscuit builder
 * for asynchronous compression, and results come back through the listener. bmpToByteArray
 * re-encodes a bitmap as JPEG at falling quality until it fits a size limit.
 */
package sdk.proxy.component

import android.graphics.Bitmap
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ProxyPool
import java.io.ByteArrayOutputStream
import sdk.proxy.component.biscuit.Biscuit
import sdk.proxy.component.biscuit.CompressListener
import sdk.proxy.protocol.BiscuitProtocol

class BiscuitComponent : BiscuitProtocol {

    override fun compressImage(
        rate: Int,
        imgPath: String,
        listener: CompressListener
    ) {
        Debugger.info("compressImage|imgPath|$imgPath")
        // rate becomes the Biscuit quality; nothing is returned, because the outcome arrives
        // through listener.
        Biscuit.with(ProxyPool.getInstance().context)
            .path(imgPath)
            .loggingEnabled(true)
            .quality(rate)
            .listener(listener)
            .build()
            .asyncCompress()
    }

    /**
     * A null bitmap gives null. Quality steps down 100, 90, … 10; when it reaches 0 a final encode
     * at quality 1 is kept whatever its size. The bitmap is recycled after encoding only if
     * needRecycle is set.
     */
    override fun bmpToByteArray(bmp: Bitmap?, needRecycle: Boolean): ByteArray? {
        if (bmp == null) return null
        ByteArrayOutputStream().use { output ->
            var value = 100
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, output)

            // Integer kilobytes, so anything under 25 × 1024 bytes, e.g. 25599, already passes.
            while (output.toByteArray().size / 1024 > 24) {
                output.reset()
                value -= 10
                Debugger.info("value值$value")
                if (value <= 0) {
                    bmp.compress(Bitmap.CompressFormat.JPEG, 1, output)
                    break
                } else {
                    bmp.compress(Bitmap.CompressFormat.JPEG, value, output)
                }
            }
            if (needRecycle) {
                bmp.recycle()
            }
            return output.toByteArray()
        }
    }
}
