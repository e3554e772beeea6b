/*
 * Looks for a QR code in an image file and reports the outcome through a callback. doDecodeImage
 * converts the file to a greyscale bitmap, then repeatedly shrinks it and hands each copy to the
 * ZXing QR reader until a decode succeeds or the size floor is reached. The callback runs
 * synchronously, once per call: status 2 when no bitmap could be made, 1 with the decoded text, or
 * 0 when no size gave a code.
 */
package sdk.proxy.component

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix

import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.dratetor.router.internal.Debugger

import java.util.Hashtable

class DecodeImage {
    /**
     * Upper bound on the longest side tried; larger images start scaled down to this.
     */
    private val maxSize = 1500
    private val minSize = 150

    companion object {
        val TAG: String = DecodeImage::class.java.simpleName
    }

    fun doDecodeImage(path: String, listener: DecodeImageResult) {
        val bitmap = convertGreyImg(path)
        Debugger.info("bitmap = $bitmap", TAG)
        if (bitmap == null) {
            listener.result(path, 2, "")
            return
        }
        // Example: an 800x600 image starts at 800, where reSize returns the original, then tries
        // 790, 780 and so on down to 160, 65 attempts in all; 150 itself is never tried.
        var size = initImageSize(bitmap)
        while (size > minSize) {
            val result = decodeImage(reSize(size, bitmap))
            if (result != null) {
                listener.result(path, 1, result.toString())
                return
            }
            size -= 10
        }
        listener.result(path, 0, "")
    }

    /**
     * Returns the longer side when both sides fit within maxSize, otherwise maxSize itself, so a
     * 3000x2000 image starts at 1500.
     */
    private fun initImageSize(bitmap: Bitmap): Int {
        var max = maxSize
        if (bitmap.width <= maxSize && bitmap.height <= maxSize) {
            max = if (bitmap.height > bitmap.width) bitmap.height else bitmap.width
        }
        return max
    }

    interface DecodeImageResult {
        fun result(path: String, status: Int, qrmsg: String)
    }

    private fun convertGreyImg(img: String): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            bitmap = BitmapFactory.decodeFile(img)
            val width = bitmap.width
            val height = bitmap.height
            val pixels = IntArray(width * height)

            bitmap.getPixels(pixels, 0, width, 0, 0, width, height)

            for (i in 0 until height) {
                for (j in 0 until width) {
                    val grey = pixels[width * i + j]

                    // Pixels are ARGB ints; for example red 200, green 100, blue 50 gives a
                    // weighted value of 124, stored back as 0xFF7C7C7C.
                    val red = grey and 0x00FF0000 shr 16
                    val green = grey and 0x0000FF00 shr 8
                    val blue = grey and 0x000000FF

                    // Weighted luminance, written back as an opaque grey pixel
                    val gray = (red * 0.3 + green * 0.59 + blue * 0.11).toInt()
                    pixels[width * i + j] = gray or ((gray shl 16) or (0xFF000000).toInt() or (gray shl 8))
                }
            }

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            bitmap!!.setPixels(pixels, 0, width, 0, 0, width, height)
        } catch (e: Exception) {
            // Any exception while loading or converting leaves null, which doDecodeImage reports
            // as status 2.
            bitmap = null
        }
        return bitmap
    }

    /**
     * Returns the original when it already fits; otherwise scales both sides by maxSize over the
     * longer side, so 3000x2000 at 1500 becomes 1500x1000.
     */
    private fun reSize(maxSize: Int, bitmapOrg: Bitmap): Bitmap {
        val width = bitmapOrg.width
        val height = bitmapOrg.height
        if (width <= maxSize && height <= maxSize)
            return bitmapOrg
        val vacuum = if (width > height)
            maxSize.toFloat() / width.toFloat()
        else
            maxSize.toFloat() / height.toFloat()
        val matrix = Matrix()
        matrix.postScale(vacuum, vacuum)
        return Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, true)
    }

    /**
     * Returns null whenever the reader throws, which includes finding no code, so the caller moves
     * on to the next size.
     */
    private fun decodeImage(bm: Bitmap): Result? {
        var result: Result? = null
        try {
            val hintMap = Hashtable<DecodeHintType, Any>()
            hintMap[DecodeHintType.CHARACTER_SET] = "utf-8"
            val pixels = IntArray(bm.width * bm.height)
            bm.getPixels(pixels, 0, bm.width, 0, 0, bm.width, bm.height)
            val reader = QRCodeReader()
            val source = RGBLuminanceSource(bm.width, bm.height, pixels)
            val binaryBitmap = BinaryBitmap(HybridBinarizer(source))
            result = reader.decode(binaryBitmap, hintMap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
}
