/*
 * Opens the Android system share sheet for a ShareInfo and reports the outcome either as a React
 * Native event or to a ShareListener. share() stores the context, info and listener in fields of a
 * lazily created singleton and picks a handler by share type. Each handler fills the ACTION_SEND
 * intent, starts it, then reports. Because the state lives in shared fields, each share call
 * overwrites the context and info of the previous one.
 */
package com.ft.plugin.shared.system

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.facebook.react.ReactInstanceManager
import com.jalvivel.foundation.tools.BaseSdkTools
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.model.ShareInfo
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.dratetor.router.protocol.function.share.ShareListener
import com.dratetor.router.protocol.function.share.SharePlatformType
import com.dratetor.router.protocol.function.share.ShareType
import java.io.File

class SystemShareHelper {

    /**
     * Set again on every share call and read by each handler to choose between emitEvent and the
     * listener.
     */
    private var isRnRunning = false
    private var context: Context? = null
    private var shareInfo: ShareInfo? = null
    /**
     * Only assigned when React Native is not running, so in that mode it may still hold an earlier
     * call's listener, which no handler reads in that mode.
     */
    private var shareListener: ShareListener? = null

    companion object {
        @Volatile
        private var instance: SystemShareHelper? = null

        /**
         * The volatile read avoids locking once the instance exists, and the recheck inside the
         * lock makes two racing callers receive the same instance.
         */
        fun getInstance(): SystemShareHelper {
            return instance ?: synchronized(this) {
                instance ?: SystemShareHelper().also { instance = it }
            }
        }
    }

    fun share(context: Context, shareInfo: ShareInfo, shareListener: ShareListener?) {
        // The flag mirrors isRNSdkRunning(), so true here routes results through emitEvent
        // and false routes them to the listener.
        isRnRunning = BaseSdkTools.getInstance().isRNSdkRunning()

        if (!isRnRunning) {
            this.shareListener = shareListener
        }
        this.shareInfo = shareInfo
        this.context = context
        val intent = Intent(Intent.ACTION_SEND)
        // Lets the receiving app read the content URI that shareImage attaches, and has no effect
        // on the text and HTML shares.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        when (shareInfo.shareType) {
            ShareType.Text -> {
                shareText(intent)
            }
            ShareType.Image -> {
                shareImage(intent)
            }
            ShareType.Http -> {
                shareHtml(intent)
            }
            else -> {
                // Share types other than Text, Image and Http are reported as failures: code 1 on
                // the React Native side, shareError otherwise.
                if(isRnRunning){
                    emitEvent(1)
                }else {
                    shareListener?.shareError(shareInfo, SharePlatformType.system)
                }
            }
        }
    }

    private fun shareText(intent: Intent) {
        intent.putExtra(Intent.EXTRA_TEXT, shareInfo?.content)
        intent.type = "text/plain"
        context?.startActivity(intent)
        // Success (code 0) is reported as soon as startActivity returns, so it reflects the launch
        // of the share target, not whether the user finished sharing.
        if(isRnRunning){
            emitEvent(0)
        }else {
            shareListener?.shareSuccess(shareInfo!!, SharePlatformType.system)
        }
    }

    private fun shareImage(intent: Intent) {
        val shareFile = File(shareInfo?.imagePath)
        val uri: Uri = if (Build.VERSION.SDK_INT  >= 24) { //判断版本是否在7.0以上
            // FileProvider resolves the URI only if this authority matches the one the provider is
            // registered under, so changing the suffix requires the same change to the
            // registration.
            val authority = "${context?.packageName}.system.share.provider"
            SystemShareProvider.getUriForFile(context, authority, shareFile)
        } else {
            Uri.fromFile(shareFile)
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.type = "image/*"
        context?.startActivity(intent)
        if(isRnRunning){
            emitEvent(0)
        }else {
            shareListener?.shareSuccess(shareInfo!!, SharePlatformType.system)
        }
    }

    private fun shareHtml(intent: Intent) {
        intent.putExtra(Intent.EXTRA_TEXT, shareInfo?.url)
        intent.type = "text/html"
        context?.startActivity(intent)
        if(isRnRunning){
            emitEvent(0)
        }else {
            shareListener?.shareSuccess(shareInfo!!, SharePlatformType.system)
        }
    }

    private fun emitEvent(code: Int) {
        // If no ReactHelperProtocol component is registered, the function returns and the event is
        // dropped without notice.
        val helper : ReactHelperProtocol = ComponentHelper.getComponent(ReactHelperProtocol::class) ?: return
        val reactInstanceManager = helper.reactInstanceManager as ReactInstanceManager?
        RnHelper.emitEvent(reactInstanceManager,"systemShareCallbackListener", code)
    }

}
