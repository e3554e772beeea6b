/*
 * Opens the Facebook share dialog for either a local image file or a link, built from a React
 * Native parameter map. It settles the caller's promise with the post id, a cancel rejection or
 * the SDK error. As with login, share registers a new CallbackManager on the dialog, and the host
 * activity must pass its results to onActivityResult for that callback to run.
 */
package com.ft.plugin

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import com.facebook.share.Sharer
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.widget.ShareDialog
import com.dratetor.reactnative.ReactMapUtils

class FacebookShare {
  companion object {
    val instance by lazy { FacebookShare() }

    @JvmStatic
    @JvmName("obtainInstance")
    fun getInstance(): FacebookShare = instance
  }

  private val TAG = "FacebookShare"
  private var callbackManager: CallbackManager? = null

  fun share(activity: Activity, shareParameters: ReadableMap, promise: Promise) {
    // Overwritten by each share call, so activity results reach only the most recently opened
    // dialog's callback.
    callbackManager = CallbackManager.Factory.create()
    val shareDialog = ShareDialog(activity)
    shareDialog.registerCallback(callbackManager!!, object : FacebookCallback<Sharer.Result> {
      override fun onSuccess(result: Sharer.Result) {
        Log.d(TAG, "share.onSuccess")
        promise.resolve(result.postId)
      }

      override fun onCancel() {
        Log.d(TAG, "share.onCancel")

        promise.reject("", "", null as Throwable?)
      }

      override fun onError(error: FacebookException) {
        Log.e(TAG, "share.onError")
        error.printStackTrace()

        promise.reject(error)
      }
    })
    // Used as a file path for IMAGE and as a URL for LINK.
    val url = ReactMapUtils.getMapStringValue(shareParameters, "url")
    var shareType = ShareType.LINK
    val type = ReactMapUtils.getMapStringValue(shareParameters, "SHARE_TYPE")
    // A blank SHARE_TYPE keeps LINK, and so does a value that names no ShareType constant: valueOf
    // is case-sensitive, so "image" throws and LINK is used, while "IMAGE" selects the photo
    // branch.
    if (!type.isBlank()) {
      try {
        shareType = ShareType.valueOf(type)
      } catch (e: IllegalArgumentException) {
        e.printStackTrace()
        shareType = ShareType.LINK
      }
    }
    var shareMode = ShareDialog.Mode.AUTOMATIC
    val mode = ReactMapUtils.getMapStringValue(shareParameters, "SHARE_DIALOG_MODE")
    // The value must exactly match a ShareDialog.Mode constant name, such as NATIVE or WEB; a
    // blank or unmatched value leaves AUTOMATIC.
    if (!mode.isBlank()) {
      try {
        shareMode = ShareDialog.Mode.valueOf(mode)
      } catch (e: IllegalArgumentException) {
        e.printStackTrace()
        shareMode = ShareDialog.Mode.AUTOMATIC
      }
    }
    when (shareType) {
      ShareType.IMAGE -> {
        // The file is decoded into an in-memory bitmap on the calling thread before the dialog
        // opens.
        val photo = SharePhoto.Builder()
          .setBitmap(BitmapFactory.decodeFile(url))
          .build()
        shareDialog.show(SharePhotoContent.Builder().addPhoto(photo).build(), shareMode)
      }
      ShareType.LINK -> {
        shareDialog.show(ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build(), shareMode)
      }
    }
  }

  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    callbackManager?.let {
      it.onActivityResult(requestCode, resultCode, data)
    } ?: kotlin.run {
      Log.e(TAG, "share.onActivityResult: callback is null")
    }
  }
}
