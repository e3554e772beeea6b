package sdk.proxy.collect

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.io.File
import java.io.FileOutputStream

/**
 * Picture files for the tests: a plain picture of a given size and a QR code of a text.
 */
object Pictures {

    fun plain(dir: File, name: String, width: Int, height: Int): File {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // A single colour fill, because the tests only care about the size and the format.
        bitmap.eraseColor(Color.rgb(30, 140, 200))
        return write(bitmap, File(dir, name))
    }

    fun qrCode(dir: File, name: String, text: String): File {
        // 300x300 is the asked size; the bitmap takes the matrix's own width and height.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
        val bitmap = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
        for (x in 0 until matrix.width) {
            for (y in 0 until matrix.height) {
                bitmap.setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.WHITE)
            }
        }
        return write(bitmap, File(dir, name))
    }

    private fun write(bitmap: Bitmap, file: File): File {
        // Makes sure the target folder exists before writing.
        file.parentFile?.mkdirs()
        // PNG is lossless, so the quality of 100 is ignored. The file keeps the exact pixel size.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
