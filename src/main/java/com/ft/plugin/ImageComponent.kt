/*
 * Bridges game-side image requests to native pickers and reports the results back to Unity as
 * events. The single-image path builds a JSON options object and hands it to ImagePicker, whose
 * promise callbacks send either a doPickImage success carrying the path or a failure. The
 * multi-image path first stores the quality and edge limits in fields and launches
 * ImagesSelectorActivity. Later, onActivityResult compresses, rescales and re-encodes each
 * returned file into the external cache, then sends the joined paths as doMultiPickImage. Activity
 * and permission results for other request codes are forwarded to ImagePicker.
 */
package com.ft.plugin

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.text.TextUtils

import com.alibaba.fastjson.JSONObject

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
   * Target length in pixels for the longer edge of each multi-picked image; openMultiPicker sets
   * it and onActivityResult reads it, so it holds the value from the latest request.
   */
  private var maxValue: Int = 0
  /**
   * Marks results from ImagesSelectorActivity so that onActivityResult handles them here instead
   * of forwarding them to ImagePicker.
   */
  private val REQUEST_CODE_MULTI_PICKER = 832
  /**
   * Quality passed both to Compression and to the final JPEG encode; openMultiPicker sets it to
   * the caller's value times ten, or to 90.
   */
  private var imageQuality: Int = 90


  fun gameOpenPicker(params: Params) {
    val options = JSONObject()
    val quality = params.getString("quality")
    // An empty quality defaults to 90; a non-numeric one makes toInt throw, and nothing in this
    // method catches it.
    if (TextUtils.isEmpty(quality)) {
      options["quality"] = 90
    } else {
      options["quality"] = quality.toInt()
    }
    options["cropping"] = false
    options["maxEdge"] = 1920
    openPicker(options)
  }

  fun gameOpenPickerWithCrop(params: Params) {
    val options = JSONObject()
    val quality = params.getString("quality")
    if (TextUtils.isEmpty(quality)) {
      options["quality"] = 90
    } else {
      options["quality"] = quality.toInt()
    }
    options["cropping"] = true
    val value = params.getString("value")
    // A single value sets a square crop, e.g. "300" gives 300x300; without a value the crop is
    // 512x512.
    if (!TextUtils.isEmpty(value)) {
      options["width"] = value.toInt()
      options["height"] = value.toInt()
    } else {
      options["width"] = 512
      options["height"] = 512
    }

    options["maxEdge"] = 1920
    openPicker(options)
  }

  fun gameOpenMultiPicker(params: Params) {
    // Quality is divided by ten here and multiplied by ten in openMultiPicker, so "85" becomes "8"
    // and then 80; a missing quality makes toInt throw before the picker opens.
    openMultiPicker(params.getString("maxCount"), (params.getString("quality").toInt() / 10).toString(), false, params.getString("value"))
  }

  @Throws(Exception::class)
  private fun validateImage(path: String): BitmapFactory.Options {
    val bitmapOptions = BitmapFactory.Options()
    // Reads only the header, so no pixel memory is allocated; only outWidth, outHeight and
    // outMimeType get filled in.
    bitmapOptions.inJustDecodeBounds = true

    BitmapFactory.decodeFile(path, bitmapOptions)

    // A file that cannot be decoded leaves these unset, and the exception aborts the whole batch
    // in onActivityResult, which then sends the failure event.
    if (bitmapOptions.outMimeType == null || bitmapOptions.outWidth == 0 || bitmapOptions.outHeight == 0) {
      throw Exception("Invalid image selected")
    }
    return bitmapOptions
  }

  override fun openPicker(options: JSONObject) {
    try {
      ImagePicker.setLanguage(proxyPool().getCurrentLanguageName())
      // Results arrive asynchronously through the Promise; ImagePicker receives its activity and
      // permission results through the forwarding methods below.
      ImagePicker.getInstance().openPicker(activity, options,
        Promise({
          Debugger.info(String.format("image picker success : %s", it.toString()))
          val map = JSONObject()
          // Only the path is copied from the picker's result object into the event for Unity.
          map["path"] = it.getString("path")
          gameProxyTool()?.let { bridgeApi ->
            val result = bridgeApi.createEventWithSuccess("doPickImage", map, "").toString()
            bridgeApi.callUnity(result)
          }
        }, {
          Debugger.info(String.format("image picker fail : %s", it.toString()))
          gameProxyTool()?.let { bridgeApi ->
            val result = bridgeApi.createEventWithFail("doPickImage", "").toString()
            bridgeApi.callUnity(result)
          }
        }))
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }


  override fun openMultiPicker(maxCount: String, quality: String, camera: Boolean, value: String) {
    try {
      Debugger.info("maxCount : " + maxCount + " quality : " + quality + " value : " + value)
      // An empty or whitespace-only maxCount defaults to nine images; the trim drops every
      // character at or below a space.
      val count = if (maxCount.trim { it <= ' ' }.isEmpty()) 9 else maxCount.toInt()

      // Quality arrives in tenths, e.g. "8" gives 80; an empty value gives 90.
      imageQuality = if (quality.trim { it <= ' ' }.isEmpty()) 90 else quality.toInt() * 10
      // An empty value gives a 1920-pixel longer edge.
      maxValue = if (value.trim { it <= ' ' }.isEmpty()) 1920 else value.toInt()


      val intent = Intent(activity, ImagesSelectorActivity::class.java)

      intent.putExtra("selector_max_image_number", count)

      intent.putExtra("selector_min_image_size", 100000)

      intent.putExtra("selector_show_camera", camera)

      ImagePicker.setLanguage(proxyPool().getCurrentLanguageName())
      // With no attached activity the request is dropped without any event to Unity, although the
      // fields above are already updated.
      val activity = activity ?: return
      activity.startActivityForResult(intent, REQUEST_CODE_MULTI_PICKER)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
    try {
      if (requestCode == REQUEST_CODE_MULTI_PICKER) {
        // Any result other than OK, including a cancel, is reported as a doMultiPickImage failure.
        if (resultCode != Activity.RESULT_OK) {
          gameProxyTool()?.let { bridgeApi ->
            bridgeApi.callUnity(bridgeApi.createEventWithFail("doMultiPickImage", "").toString())
          }
          return
        }

        val results = ArrayList<String>()

        // A missing result list makes the !! throw, and the catch turns that into a failure event;
        // one bad file also fails the whole batch, so no partial list is sent.
        for (path in data.getStringArrayListExtra("selector_results")!!) {

          val compression = Compression()

          val options = JSONObject()
          options["quality"] = imageQuality

          // Everything below reads the path of the Uri returned by Compression, not the originally
          // selected file.
          val tmpPath = compression.compressImage(activity, options, Uri.fromFile(File(path))).path

          var options2: BitmapFactory.Options = validateImage(tmpPath)

          options2.inJustDecodeBounds = true

          BitmapFactory.decodeFile(tmpPath, options2)

          options2.inDither = false       // Disable Dithering mode
          options2.inPurgeable = true     // Tell to gc that whether it needs free memory, the Bitmap can be cleared
          options2.inInputShareable = true// Which kind of reference will be used to recover the Bitmap data after being clear, when it will be used in the future
          options2.inTempStorage = ByteArray(1024 * 12)

          options2.inJustDecodeBounds = false

          val bm = BitmapFactory.decodeFile(tmpPath, options2)

          val width = bm.width
          val height = bm.height

          // Scale so that the longer edge matches maxValue
          val scaleWidth = maxValue * 1.0f / if (width > height) width else height

          // The same factor applies to both axes, so the aspect ratio is kept: a 4000x3000 image
          // with maxValue 1920 scales by 0.48 to 1920x1440, while an 800x600 one scales by 2.4 and
          // is enlarged to 1920x1440.
          val matrix = Matrix()
          matrix.postScale(scaleWidth, scaleWidth)

          // Passing true turns on filtering while the bitmap is resampled.
          var newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true)

          if (context.externalCacheDir != null) context.externalCacheDir!!.mkdirs()

          // Keeps the extension together with its dot, e.g. ".png"; a path with no dot makes
          // substring throw, and the batch fails.
          val postfix = tmpPath.substring(tmpPath.lastIndexOf("."), tmpPath.length)
          val tmpName = StringBuilder().append("hwy_pic_").append(System.currentTimeMillis()).append(postfix).toString()
          val file = File(context.externalCacheDir, tmpName)

          val f = FileOutputStream(file)

          newbm.compress(Bitmap.CompressFormat.JPEG, imageQuality, f)
          f.flush()
          f.close()

          // Once written, only the scaled copy is recycled.
          if (!newbm.isRecycled) {
            newbm.recycle()
          }

          results.add(file.absolutePath)
        }

        val map = JSONObject()

        val sb = StringBuilder()
        for (r in results) {
          sb.append(r).append("|")
        }

        // Paths are joined with '|' and the trailing separator is dropped, e.g. [a, b] gives
        // "a|b"; an empty selection gives "".
        map["path"] = if (sb.toString().length > 0) sb.toString().substring(0, sb.toString().length - 1) else ""

        val json = JSONObject()
        // The envelope is built by hand with code "100", so Unity receives this code/obj/msg shape
        // through createEvent.
        json["code"] = "100"
        json["obj"] = map
        json["msg"] = ""

        gameProxyTool()?.let { bridgeApi ->
          val result = bridgeApi.createEvent("doMultiPickImage", json).toString()
          bridgeApi.callUnity(result)
        }
      } else {
        // Other request codes belong to ImagePicker's single-image flow.
        ImagePicker.onActivityResult(activity, requestCode, resultCode, data)
      }
    } catch (e: Exception) {
      e.printStackTrace()
      // Only multi-picker failures are reported; errors while forwarding other results are just
      // logged.
      if (requestCode == REQUEST_CODE_MULTI_PICKER) {
        gameProxyTool()?.let { bridgeApi ->
          val result = bridgeApi.createEventWithFail("doMultiPickImage", "").toString()
          bridgeApi.callUnity(result)
        }
      }
    }
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    try {
      // Permission answers are forwarded to ImagePicker, and any exception is only logged.
      ImagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }
}
