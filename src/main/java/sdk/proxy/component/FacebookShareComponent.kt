/*
 * Shares an image or a link to Facebook through the SDK's ShareDialog and passes the outcome on to
 * a ShareListener. share stores the request and builds content through shareImage or shareUrl. It
 * then creates a new CallbackManager and opens the dialog with this object registered as the
 * callback. The host must forward activity results to onActivityResult, which hands them to that
 * CallbackManager so the SDK can call onSuccess, onCancel or onError. Each of those reports the
 * stored shareInfo to the stored listener, so only one share is tracked at a time and a new call
 * replaces the previous one.
 */
package sdk.proxy.component

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.model.ShareContent
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.widget.ShareDialog
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.ShareInfo
import com.dratetor.router.protocol.function.share.ShareFacebookProtocol
import com.dratetor.router.protocol.function.share.SharePlatformType
import com.dratetor.router.protocol.function.share.ShareListener
import com.dratetor.router.protocol.function.share.ShareType

class FacebookShareComponent : ExtendServiceComponent(), ShareFacebookProtocol, FacebookCallback<Sharer.Result> {
    /**
     * Null until the first share, and replaced on every share so that results go to the latest
     * dialog.
     */
    private var callbackManager: CallbackManager? = null

    private var shareInfo: ShareInfo = ShareInfo()
    private var shareListener: ShareListener? = null

    override fun share(shareInfo: ShareInfo, listener: ShareListener) {
        // Stored before the content is built and the dialog opens because the Facebook callbacks
        // carry no share info and report against these fields.
        this.shareInfo = shareInfo
        this.shareListener = listener

        // Share types other than Image and Http produce null, and share then returns without
        // calling the listener.
        val content: ShareContent<*, *>? = when (shareInfo.shareType) {
            ShareType.Image -> shareImage(shareInfo)
            ShareType.Http -> shareUrl(shareInfo)
            else -> null
        }

        // Also taken when shareImage has already reported an error, so no second error callback is
        // sent.
        content ?: return

        Debugger.debug("share init dialog ...")

        //1.新建回调管理器
        callbackManager = CallbackManager.Factory.create()

        //2.新建对应的分享管理器
        val shareDialog = ShareDialog(activity)

        //3.注册返回并且通过回调返回结果
        shareDialog.registerCallback(callbackManager, this)


            Debugger.debug("share init ...")

            // When the dialog cannot show this content, the listener gets a share error, not a
            // cancel.
            if (shareDialog.canShow(content)) {
                shareDialog.show(content)
                Debugger.debug("share begin ...")
            } else {
                shareListener?.shareError(shareInfo, SharePlatformType.facebook)
                Debugger.info("share error")
            }

    }

    private fun shareImage(info: ShareInfo): ShareContent<*, *>? {

        Debugger.debug("shareImage|info|$info")

        val imagePath = info.imagePath

        // Only local image paths need the Facebook app installed; http and https URLs go to the
        // dialog without that check.
        if (!imagePath.startsWith("http://") && !imagePath.startsWith("https://")) {
            var isAppInstalled = isFbInstalled()
            if (!isAppInstalled) {
                // share() stores the listener and share info before this runs, so this reports to
                // the current caller.
                shareListener?.shareError(shareInfo, SharePlatformType.facebook)
                appTool()?.toast("Facebook App Not installed")
                Debugger.info("share error|fb app not found")
                return null
            }
        }

        // An http or https path is passed as an image URL; any other path is decoded as a local
        // file, and decodeFile returns null if it cannot read it.
        val sharePhoto = if (imagePath.startsWith("http://") || imagePath.startsWith("https://")) {
            SharePhoto.Builder().setImageUrl(Uri.parse(imagePath)).build()
        } else {
            val bitmap = BitmapFactory.decodeFile(info.imagePath)
            SharePhoto.Builder().setBitmap(bitmap).build()
        }
        return SharePhotoContent.Builder().addPhoto(sharePhoto).build()
    }

    private fun shareUrl(info: ShareInfo): ShareContent<*, *>? {
        Debugger.debug("shareUrl|info|$info")
        return ShareLinkContent.Builder().setContentUrl(Uri.parse(info.url)).build()
    }

    /**
     * 判断facebook是否安装
     */
    private fun isFbInstalled(): Boolean {
        var isAppInstall = true
        try {
            // getPackageInfo throws when the package is not installed, and the catch turns that
            // into false; the version fields are read only for logging.
            val info = context.packageManager.getPackageInfo(FaceBookApkName, 0)
            val fbVersionName = info.versionName      //fb包版本名
            val fbVersionCode = info.versionCode      //fb包版本号

            Debugger.debug("versionName|${fbVersionName}\nfbVersionCode|$fbVersionCode")

            isAppInstall = true
        } catch (e: Exception) {
            isAppInstall = false
        }

        return isAppInstall
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        /**判断分享回调
         */
        Debugger.debug("share onActivityResult|requestCode${requestCode}|resultCode|${resultCode}")
        // Does nothing before the first share, because callbackManager is still null then.
        callbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The Sharer.Result is not passed on; the listener gets only the stored shareInfo and the
     * platform type.
     */
    override fun onSuccess(result: Sharer.Result?) {
        Debugger.info("share end success")
        shareListener?.shareSuccess(shareInfo, SharePlatformType.facebook)
    }

    override fun onCancel() {
        Debugger.info("share end cancel")
        shareListener?.shareCancel(shareInfo, SharePlatformType.facebook)
    }

    override fun onError(error: FacebookException) {
        Debugger.info("share end error, $error")
        shareListener?.shareError(shareInfo, SharePlatformType.facebook)
    }

    companion object {
        const val FaceBookApkName = "com.facebook.katana"
    }


}
