/*
 * Shares an image or a link to Facebook through the SDK share dialog and reports the outcome to
 * React Native as an integer on the "facebookShareCallbackListener" event: 0 on success, 1 on
 * error or when a local image cannot be shared, and 2 on cancel. One lazily created instance acts
 * as the dialog callback. Each share builds a fresh CallbackManager, so the host activity must
 * forward onActivityResult here for any result to arrive.
 */
package com.dratetor.react.component

import android.app.Activity
import android.content.Intent
import android.net.Uri

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReadableMap
import com.facebook.share.Sharer
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.widget.ShareDialog
import com.dratetor.reactnative.ReactMapUtils
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.protocol.function.react.ReactHelperProtocol

import java.io.File

class FacebookShareHelper : FacebookCallback<Sharer.Result> {
    /**
     * Replaced on every init call, so only the latest dialog's results get routed; while null,
     * onActivityResult does nothing.
     */
    private var callbackManager: CallbackManager? = null

    companion object {
        val instance: FacebookShareHelper by lazy { FacebookShareHelper() }

        /**
         * Renames the Java-visible method so it does not clash with the getInstance getter
         * generated for the instance property.
         */
        @JvmName("obtainInstance")
        fun getInstance(): FacebookShareHelper = instance
    }

    /**
     * The manager must be created before registerCallback, because the dialog reports through it.
     */
    private fun init(activity: Activity): ShareDialog {
        callbackManager = CallbackManager.Factory.create()
        val shareDialog = ShareDialog(activity)
        shareDialog.registerCallback(callbackManager, this)
        return shareDialog
    }

    fun shareImage(activity: Activity, map: ReadableMap) {
        val imagePath = ReactMapUtils.getMapStringValue(map, "imagePath")
        if (isHttpFile(imagePath)) {
            shareLink(activity, imagePath)
            return
        }
        val image = File(imagePath)
        // A missing file reports failure (1) at once, without opening a dialog.
        if (!image.exists()) {
            Debugger.info("facebook shareImage: isLocalFile|file not exists")
            emitEvent(1)
            return
        }
        val photo = SharePhoto.Builder()
            .setImageUrl(Uri.fromFile(image))
            .build()
        val content = SharePhotoContent.Builder()
            .addPhoto(photo)
            .build()

        val shareDialog = init(activity)
        // If the dialog cannot present this photo content, failure (1) is emitted instead.
        if (shareDialog.canShow(content)) {
            shareDialog.show(content)
            return
        }
        emitEvent(1)
    }

    fun shareHtml(activity: Activity, map: ReadableMap) {
        val shareUrl = ReactMapUtils.getMapStringValue(map, "url")
        shareLink(activity, shareUrl)
    }

    private fun shareLink(activity: Activity, shareUrl: String) {
        if (ShareDialog.canShow(ShareLinkContent::class.java)) {
            init(activity).show(
                ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(shareUrl))
                    .build()
            )
            return
        }
    }

    override fun onSuccess(result: Sharer.Result) {
        emitEvent(0)
    }

    override fun onError(error: FacebookException) {
        Debugger.info("facebook share error, " + error)
        emitEvent(1)
    }

    override fun onCancel() {
        emitEvent(2)
    }

    /**
     * Call this from the host activity's onActivityResult; the manager then invokes onSuccess,
     * onError or onCancel.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        callbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    private fun isHttpFile(path: String): Boolean {
        return path.startsWith("http://") || path.startsWith("https://")
    }

    /**
     * When no ReactHelperProtocol component is available, the event is dropped.
     */
    private fun emitEvent(code: Int) {
        ComponentHelper.getComponent<ReactHelperProtocol?>()?.let {
            RnHelper.emitEvent(it.reactInstanceManager as ReactInstanceManager, "facebookShareCallbackListener", code)
        }
    }
}
