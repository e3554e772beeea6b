/*
 * Each enum constant turns a Params bundle into a ShareInfo for one kind of share and sends it to
 * ShareEventObserver through an Observable subscribed on ThreadToken.UI. Every constant is a
 * single instance, so its language, shareMap and shareInfo persist and are shared by all calls on
 * that constant. Most constants go through handleImageAndShare. It reports code -1 when shareMap
 * is empty, emits at once when the image string is empty, and otherwise fetches the image through
 * ShareImageTool and emits from the callback. doDouyinShare and the http branch of faceBookShare
 * emit directly and skip the shareMap check.
 */
package sdk.proxy.component.core

import android.content.Context

import com.alibaba.fastjson.JSON

import com.dratetor.event.Observable
import com.dratetor.event.task.ThreadToken
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.model.ShareInfo
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.share.SharePlatformType
import com.dratetor.router.protocol.function.share.ShareType
import com.dratetor.router.utils.Params

import sdk.proxy.component.ShareRouterComponent
import sdk.proxy.component.consts.ShareEventName
import sdk.proxy.component.observable.ShareEventObservable
import sdk.proxy.component.observer.ShareEventObserver
import sdk.proxy.component.utils.ShareImageTool

enum class ShareYcHelper {

    doShare {
        override fun doShare(context: Context, params: Params) {
            var title: String = params.getString("title")
            val content: String = params.getString("msg")
            var url: String = params.getString("url")
            val imgUrlType: String = params.getString("imgUrlType")
            val shareType: String? = params.getString("shareType")
            val imgUrl = params.getString("imgUrl")

            val appId: String? = ProxyPool.getInstance().projectInfo.appId
            // Fallback values come from the object stored under appId in the extShareData JSON,
            // and they are read only when title or url is empty.
            val shareData = JSON.parseObject(ShareRouterComponent.extShareData).getJSONObject(appId)

            shareInfo = ShareInfo()
            // If stringTool() returns null, the let block is skipped and an empty title stays as
            // it is; the url fallback below behaves the same way.
            ToolHelper.stringTool()?.let {
                if (it.isEmpty(title)) {
                    title = shareData.getString("title")
                }
            }
            ToolHelper.stringTool()?.let {
                if (it.isEmpty(url)) {
                    url = shareData.getString("url")
                }
            }

            shareInfo.title = title
            shareInfo.url = url
            shareInfo.content = content
            shareInfo.imageUrlType = imgUrlType
            // The shareType string is used as an index into ShareType's declaration order, so "0"
            // selects the first constant. A non-numeric value throws NumberFormatException, and an
            // index outside the enum throws an index exception.
            shareInfo.shareType = ShareType.values()[Integer.parseInt(shareType)]
            shareInfo.eventName = ShareEventName.doShare.value

            // imgUrl may be a remote address or empty; handleImageAndShare decides between
            // download and immediate emission.
            handleImageAndShare(context, imgUrl, language, shareMap)
        }
    },

    doDouyinShare {
        override fun doShare(context: Context, params: Params) {
            val title: String = params.getString("title")
            val sourcePath: String = params.getString("sourcePath")
            val shareType: String? = params.getString("shareType") // 废弃

            shareInfo = ShareInfo()
            shareInfo.title = title

            // The type is always Video, and sourcePath is stored as imagePath without any download
            // or shareMap check. The code is set to 0 before emitting.
            shareInfo.shareType = ShareType.Video
            shareInfo.imagePath = sourcePath
            shareInfo.eventName = ShareEventName.doDouyinShare.value
            shareInfo.code = 0

            Observable.create(ShareEventObservable(shareInfo))
                .subscribeOn(ThreadToken.UI)
                .subscribe(ShareEventObserver(context, language, shareMap))
        }
    },

    doSystemShare {
        override fun doShare(context: Context, params: Params) {
            val title: String = params.getString("title")
            val imagePath = params.getString("imagePath")
            val url: String = params.getString("url")
            val shareType: String? = params.getString("shareType")

            shareInfo = ShareInfo()
            shareInfo.title = title
            shareInfo.url = url
            // Same index mapping as doShare: the numeric shareType picks the ShareType constant by
            // position.
            shareInfo.shareType = ShareType.values()[Integer.parseInt(shareType)]
            shareInfo.eventName = ShareEventName.doSystemShare.value
            handleImageAndShare(context, imagePath, language, shareMap)
        }
    },

    doKakaoShare {
        override fun doShare(context: Context, params: Params) {
            val title: String = params.getString("title")
            val desc: String? = params.getString("desc")
            val imageURL = params.getString("imageURL")
            val postingURL: String = params.getString("postingURL")

            shareInfo = ShareInfo()
            shareInfo.title = title
            // postingURL becomes the shared url, while imageURL is the image source passed to
            // handleImageAndShare.
            shareInfo.url = postingURL
            shareInfo.eventName = ShareEventName.doKakaoShare.value
            handleImageAndShare(context, imageURL, language, shareMap)
        }
    },

    twitterShare {
        override fun doShare(context: Context, params: Params) {
            val title: String = params.getString("title")
            val url: String = params.getString("url")
            // sharePath is treated as the image source, so it is downloaded unless it is empty.
            val sharePath = params.getString("sharePath")

            shareInfo = ShareInfo()
            shareInfo.title = title
            shareInfo.url = url
            shareInfo.code = 0
            shareInfo.eventName = ShareEventName.twitterShare.value
            handleImageAndShare(context, sharePath, language, shareMap)
        }
    },

    faceBookShare {
        override fun doShare(context: Context, params: Params) {
            val contentUrl: String? = params.getString("contentUrl")
            val imgUrl: String? = params.getString("imgUrl")
            val imagePath: String? = params.getString("imagePath")
            val text: String? = params.getString("text")
            val shareType: String? = params.getString("shareType")

            shareInfo = ShareInfo()
            shareInfo.code = 0
            shareInfo.eventName = ShareEventName.faceBookShare.value
            // url share
            if (contentUrl!!.startsWith("http:") || contentUrl.startsWith("https:")) {
                shareInfo.url = contentUrl
                shareInfo.shareType = ShareType.Http
                Observable.create(ShareEventObservable(shareInfo))
                    .subscribeOn(ThreadToken.UI)
                    .subscribe(ShareEventObserver(context, language, shareMap))
            } else { // 图片分享
                handleImageAndShare(context, contentUrl, language, shareMap)
            }
        }
    };


    /**
     * Each constant reads its own keys from params, builds a fresh shareInfo and ends by emitting
     * one share event, either directly or through the image callback.
     */
    abstract fun doShare(context: Context, params: Params)

    /**
     * Passed into every ShareEventObserver that this constant creates; a null value is forwarded
     * unchanged.
     */
    var language: String? = null
    /**
     * An empty map, the default, makes handleImageAndShare report code -1 instead of sharing.
     */
    var shareMap: MutableMap<SharePlatformType, ServiceComponent> = mutableMapOf()// 已选择的分享类型
    /**
     * Reassigned at the start of every doShare, before handleImageAndShare reads it.
     */
    protected lateinit var shareInfo: ShareInfo// 分享信息


    /**
     * 下载/获取图片,并触发相关事件
     * @param context Context
     * @param imgUrl 图片url
     * @param shareMap Map<SharePlatformType, ServiceComponent> 要分享的组件信息
     */
    protected fun handleImageAndShare(context: Context, imgUrl: String, language: String?, shareMap: Map<SharePlatformType, ServiceComponent>) {
        // Checked before the image step, so no download starts when there is nothing to share
        // with.
        if (shareMap.isEmpty()) {
            shareInfo.code = -1
            shareInfo.errMsg = "未勾选分享组件"
            Observable.create(ShareEventObservable(shareInfo))
                .subscribeOn(ThreadToken.UI)
                .subscribe(ShareEventObserver(context, language, shareMap))
            return
        }
        // When stringTool() is null the comparison is false, so the code takes the download branch
        // even for an empty imgUrl.
        if(ToolHelper.stringTool()?.isEmpty(imgUrl) == true) { // imgUrl为空，直接交给对应组件处理
            shareInfo.code = 0
            Observable.create(ShareEventObservable(shareInfo))
                .subscribeOn(ThreadToken.UI)
                .subscribe(ShareEventObserver(context, language, shareMap))
        } else {
            // The callbacks write into the ShareInfo built for this call, captured before the
            // download starts.
            val info = shareInfo
            // Emission is deferred until ShareImageTool calls one of these methods; nothing is
            // sent from this branch until then.
            ShareImageTool.getInstance().doGetImage(context, imgUrl, object : ShareImageTool.Callback {
                override fun onGetImageSuccess(opName: String) {
                    // The name returned by the download becomes imagePath, replacing whatever the
                    // constant set earlier.
                    info.imagePath = opName
                    info.code = 0
                    Observable.create(ShareEventObservable(info))
                        .subscribeOn(ThreadToken.UI)
                        .subscribe(ShareEventObserver(context, language, shareMap))
                }

                override fun onGetImageFail(errMsg: String) {
                    // A failed fetch still sends an event, with code -1 and the tool's message, so
                    // the observer always receives exactly one result.
                    info.code = -1
                    info.errMsg = errMsg
                    Observable.create(ShareEventObservable(info))
                        .subscribeOn(ThreadToken.UI)
                        .subscribe(ShareEventObserver(context, language, shareMap))
                }
            })
        }
    }
}
