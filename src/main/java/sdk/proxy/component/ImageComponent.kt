/*
 * Bridges Android image picking and Unity. openPicker passes a single-image request to ImagePicker
 * and sends the chosen path back as a doPickImage event. openMultiPicker stores a quality and a
 * target edge in fields, then opens ImagesSelectorActivity. onActivityResult later reads those
 * fields to compress, rescale and save each selected image into the external cache, and sends the
 * joined paths as doMultiPickImage, so openMultiPicker must run before its result arrives. The
 * game* methods build option sets or read Params and then call those two entry points.
 */
package sdk.proxy.component

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri

import com.alibaba.fastjson.JSONObject

import com.jalvivel.framework.Callback
import com.jalvivel.framework.Compression
import com.jalvivel.framework.ImagePicker
import com.jalvivel.framework.Promise
import com.jalvivel.multiple_images_selector.ImagesSelectorActivity
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.protocol.function.ImageProtocol
import com.dratetor.router.utils.Params

import java.io.File
import java.io.FileOutputStream

class ImageComponent : ExtendServiceComponent(), ImageProtocol {
    /**
     * Request code that tags the multi-image selector launch; onActivityResult handles this code
     * itself and passes every other code to ImagePicker.
     */
    private val REQUEST_CODE_MULTI_PICKER = 832

    /**
     * JPEG quality on a 0–100 scale, set by openMultiPicker and read later in onActivityResult for
     * both the Compression pass and the final Bitmap.compress.
     */
    private var imageQuality = 90
    /**
     * Target length in pixels for the longer edge of each rescaled image; stays 0 until
     * openMultiPicker sets it.
     */
    private var maxValue: Int = 0

    override fun openPicker(options: JSONObject) {
        try {
            val width: Int = 512
            val height: Int = 512
            val quality: Int = 90
            // These fixed values replace any width, height and quality the caller put in options,
            // and maxEdge is cleared, so from gameOpenPicker only the cropping flag reaches
            // ImagePicker unchanged.
            options["width"] = width
            options["height"] = height
            options["quality"] = quality
            options["maxEdge"] = null

            // The picker UI language follows the current language reported by proxyPool().
            ImagePicker.setLanguage(proxyPool().currentLanguageName)
            ImagePicker.getInstance().openPicker(activity, options, Promise(Callback { result ->
                val format = String.format("image picker success : %s", result.toString())
                com.dratetor.router.internal.Debugger.info(format)
                val imgJson = JSONObject()
                // Only the path field of the picker result is forwarded to Unity.
                imgJson["path"] = result.getString("path")
                gameProxyTool()!!
                    .callUnity(gameProxyTool()!!.createEventWithSuccess("doPickImage", imgJson, "").toString())
            }, Callback { result ->
                val format = String.format("image picker fail : %s", result.toString())
                Debugger.info(format)
                gameProxyTool()!!
                    .callUnity(gameProxyTool()!!.createEventWithFail("doPickImage", "").toString())
            }))
        } catch (e: Exception) {
            // Exceptions thrown while starting the picker are only printed, so Unity gets no
            // doPickImage event in that case.
            e.printStackTrace()
        }
    }

    override fun openMultiPicker(maxCount: String, quality: String, camera: Boolean, value: String) {
        try {
            val format = String.format("maxCount : %s quality : %s value : %s", maxCount, quality, value)
            Debugger.info(format)

            // Blank strings, after trimming spaces and control characters, fall back to 9 images,
            // quality 90 and edge 512. Quality arrives in tenths, so "8" becomes 80. A non-numeric
            // string throws NumberFormatException, which is caught below, and the selector is not
            // opened.
            val maxNumber: Int = if (maxCount.trim { it <= ' ' }.isEmpty()) 9 else maxCount.toInt()
            imageQuality = if (quality.trim { it <= ' ' }.isEmpty()) 90 else quality.toInt() * 10
            maxValue = if (value.trim { it <= ' ' }.isEmpty()) 512 else value.toInt()

            //选择图片
            val intent = Intent(activity, ImagesSelectorActivity::class.java)
            // max number of images to be selected
            intent.putExtra("selector_max_image_number", maxNumber)
            // min size of image which will be shown; to filter tiny images (mainly icons)
            intent.putExtra("selector_min_image_size", 100000)
            // show camera or not
            intent.putExtra("selector_show_camera", camera)

            ImagePicker.setLanguage(proxyPool().currentLanguageName)

            // The selection comes back through onActivityResult with REQUEST_CODE_MULTI_PICKER.
            activity!!.startActivityForResult(intent, REQUEST_CODE_MULTI_PICKER)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        try {
            if (requestCode == REQUEST_CODE_MULTI_PICKER) {
                // A cancelled or failed selection sends a doMultiPickImage fail event and skips
                // all processing.
                if (resultCode != Activity.RESULT_OK) {
                    gameProxyTool()?.let { it.callUnity(it.createEventWithFail("doMultiPickImage", "").toString()) }
                    return
                }

                val candidates = ArrayList<String>()

                // Get the result list of select image paths
                val path = data.getStringArrayListExtra("selector_results")

                for (image in path) //循环处理图片
                {
                    // Each path is first recompressed at imageQuality, and the rest of the loop
                    // works on the compressed file, not the original.
                    val compression = Compression()
                    val options = JSONObject()
                    options["quality"] = imageQuality
                    val file = compression.compressImage(activity, options, Uri.fromFile(File(image)))

                    val filePath: String = file.path

                    // Throws when the compressed file has no decodable image header or a zero
                    // dimension, which aborts the whole batch through the catch block.
                    val sourceOptions = validateImage(filePath)

                    sourceOptions.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(filePath, sourceOptions)
                    sourceOptions.inDither = false
                    sourceOptions.inPurgeable = true
                    sourceOptions.inInputShareable = true
                    sourceOptions.inTempStorage = ByteArray(12 * 1024)
                    // 解码位图
                    sourceOptions.inJustDecodeBounds = false
                    // Full pixel decode of the compressed file, reusing the options filled by the
                    // bounds pass above.
                    val oldBitmap = BitmapFactory.decodeFile(filePath, sourceOptions)

                    //创建缩略图
                    val oldWidth = oldBitmap.width
                    val oldHeight = oldBitmap.height

                    var length: Int
                    val ratio: Float
                    // The ratio maps the longer edge onto maxValue. With maxValue 512, a 2048×1024
                    // image gives 512/2048 = 0.25 and a 512×256 thumbnail. Images smaller than
                    // maxValue get a ratio above 1 and are enlarged.
                    if (oldWidth > oldHeight) {
                        length = oldWidth
                        ratio = maxValue.toFloat() / length
                    } else {
                        length = oldHeight
                        ratio = maxValue.toFloat() / length
                    }

                    //创建矩阵
                    val matrix = Matrix()
                    matrix.postScale(ratio, ratio)

                    //按比例缩放
                    val thumb = Bitmap.createBitmap(oldBitmap, 0, 0, oldWidth, oldHeight, matrix, true)

                    val dirs = context.externalCacheDir
                    dirs?.mkdirs()

                    // The extension, dot included, is copied from the compressed file's name, for
                    // example ".jpg", while the pixels are always written as JPEG. A path without
                    // a dot makes lastIndexOf return -1 and substring throw.
                    val startIndex = filePath.lastIndexOf(".")
                    val endIndex = filePath.length
                    val fileType = filePath.substring(startIndex, endIndex)

                    val fname = "hwy_pic_" + System.currentTimeMillis() + fileType
                    val file2 = File(context.externalCacheDir, fname)
                    val pathString = file2.absolutePath
                    val out = FileOutputStream(file2)
                    thumb.compress(Bitmap.CompressFormat.JPEG, imageQuality, out)
                    out.flush()
                    out.close()
                    if (!thumb.isRecycled) {
                        thumb.recycle() //自由选择是否进行回收
                    }

                    candidates.add(pathString)
                }

                val imgJson = JSONObject()
                val resultJson = JSONObject()
                val sb = StringBuilder()
                // Paths are joined with "|" and the trailing separator is removed, so a and b give
                // "a|b". An empty selection yields an empty path string with code "100".
                for (s in candidates) {
                    sb.append(s).append("|")
                }
                var ss = sb.toString()
                if (ss.isNotEmpty()) ss = ss.substring(0, ss.length - 1)
                imgJson["path"] = ss
                resultJson["code"] = "100"
                resultJson["obj"] = imgJson
                resultJson["msg"] = ""

                // The result is sent to Unity with code "100" only when every image succeeds; any
                // exception aborts the whole batch and a fail event is sent instead.
                val jobj = gameProxyTool()!!.createEvent("doMultiPickImage", resultJson)

                gameProxyTool()!!.callUnity(jobj.toString())

                return
            }

            // Every other request code is handed to ImagePicker, the library that openPicker
            // starts.
            ImagePicker.onActivityResult(activity, requestCode, resultCode, data)
        } catch (e: Exception) {
            e.printStackTrace()
            // Only multi-picker failures are reported to Unity here; exceptions for other request
            // codes are just printed.
            if (requestCode == REQUEST_CODE_MULTI_PICKER) {
                gameProxyTool()?.let { it.callUnity(it.createEventWithFail("doMultiPickImage", "").toString()) }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        try {
            // Permission results are forwarded to ImagePicker unchanged; any exception is printed
            // and dropped.
            ImagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 打开单图选择页面，不裁切图片
     */
    fun gameOpenPicker() {
        // These locals shadow the imageQuality field, which this method leaves unchanged.
        val imageQuality: Int
        val cropping: Boolean
        val compressSize: Int

        imageQuality = 85
        cropping = false
        compressSize = 1024

        val bundle = JSONObject()
        bundle["quality"] = imageQuality
        bundle["cropping"] = cropping
        bundle["maxEdge"] = compressSize
        openPicker(bundle)

    }

    /**
     * 需要裁切图片
     */
    fun gameOpenPickerWithCrop() {
        val imageQuality: Int
        val cropping: Boolean
        val compressSize: Int

        imageQuality = 85
        // Same as gameOpenPicker except that cropping is true.
        cropping = true
        compressSize = 1024

        val bundle = JSONObject()
        bundle["quality"] = imageQuality
        bundle["cropping"] = cropping
        bundle["maxEdge"] = compressSize

        openPicker(bundle)

    }

    /**
     * 打开多图选择框
     */
    fun gameOpenMultiPicker(params: Params) {
        val maxCount: String
        val qualityValue: String
        val value: String
        val cropping: Boolean

        maxCount = params.getString("maxCount")
        // quality must be a numeric string; integer division turns it into tenths, so "85" becomes
        // "8", and openMultiPicker multiplies it back to 80.
        qualityValue = (params.getString("quality").toInt() / 10).toString()
        value = params.getString("value")
        // This false is passed as openMultiPicker's camera argument, so the selector is told to
        // hide the camera.
        cropping = false

        openMultiPicker(maxCount, qualityValue, cropping, value)
    }

    @Throws(Exception::class)
    private fun validateImage(path: String): BitmapFactory.Options {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        if (options.outMimeType == null || options.outWidth == 0 || options.outHeight == 0) {
            throw Exception("Invalid image selected")
        }
        return options
    }
}
