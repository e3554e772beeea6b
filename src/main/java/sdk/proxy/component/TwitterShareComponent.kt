/*
 * Hands a share request to the Twitter SDK's share call, passing the image path from the
 * ShareInfo. Each of the SDK's three outcomes (success, error, cancel) is relayed to the caller's
 * ShareListener, together with the same info object and the twitter platform type.
 */
package sdk.proxy.component

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.ShareInfo
import com.dratetor.router.protocol.function.share.SharePlatformType
import com.dratetor.router.protocol.function.share.ShareListener
import com.dratetor.router.protocol.function.share.ShareTwitterProtocol
import com.twitter.sdk.ShareCallBackListener
import com.twitter.sdk.TwitterLoginUtil

class TwitterShareComponent: ServiceComponent(), ShareTwitterProtocol {
    override fun share(info: ShareInfo, listener: ShareListener) {
        Debugger.info("==>twitter share")

        // Only info.imagePath reaches the SDK. The whole info object is kept in the callbacks so
        // the listener gets back exactly what it passed in.
        TwitterLoginUtil.getInstance().share(info.imagePath, object : ShareCallBackListener {
            override fun shareSuccess() {
                listener.shareSuccess(info, SharePlatformType.twitter)
            }

            override fun shareError() {
                listener.shareError(info, SharePlatformType.twitter)
            }

            override fun shareCancel() {
                listener.shareCancel(info, SharePlatformType.twitter)
            }
        })
    }
}
