/*
 * Turns a share request given as Params into a ShareInfo and hands it to the share components.
 * Each enum entry reads its own parameter keys in doShare, builds shareInfo, then either emits it
 * at once or passes it through handleImageAndShare, which first fetches an image when a path is
 * given. Every result is emitted by creating an Observable from ShareEventObservable and
 * subscribing a ShareEventObserver that carries the entry's language and shareMap. Callers set
 * language and shareMap on an entry before calling doShare; with an empty shareMap,
 * handleImageAndShare emits an error result instead of sharing.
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

/**
 * Each entry is a single instance, so shareInfo, language and shareMap are kept per entry and
 * reused by every call to it.
 */
enum class ShareCocos2dHelper {

    event_share {
        override fun doShare(context: Context, params: Params) {
            val share_url = params.getString("share_url")
            val share_content = params.getString("share_content")
            val share_image_path = params.getString("share_image_path")
            val share_wxflag = params.getString("share_wxflag")
            val share_secret = params.getString("share_secret")
            val share_key = params.getString("share_key")
            val share_name = params.getString("share_name")


            val appId = ProxyPool.getInstance().projectInfo.appId
            //获取当前应用的分享内容
            val extShare = JSON.parseObject(ShareRouterComponent.getExtShareData()).getJSONObject(appId)
            shareInfo = ShareInfo().apply {
                title = extShare.getString("title")
                // isEmpty returns a nullable Boolean, so the ext url is used only when
                // stringTool() exists and reports share_url empty; otherwise share_url is kept.
                url = if (ToolHelper.stringTool()?.isEmpty(share_url) == true) extShare.getString("url") else share_url
                content = share_content
                wxFlag = share_wxflag
                secret = share_secret
                key = share_key
                name = share_name
                eventName = ShareEventName.event_share.value
            }

            handleImageAndShare(context, share_image_path, language, shareMap)
        }

    },


    //系统功能新的分享方法
    extend_event_system_share {
        override fun doShare(context: Context, params: Params) {
            val extend_share_title = params.getString("extend_param_share_title")
            val extend_share_imagePath = params.getString("extend_param_share_imagePath")
            val extend_share_url = params.getString("extend_param_share_url")
            val extend_share_type = params.getString("extend_param_share_type")

            shareInfo = ShareInfo().apply {
                title = extend_share_title
                url = extend_share_url
                code = 0
                // The type param is a ShareType ordinal, e.g. "0" picks the first declared
                // constant; non-numeric text or an index past the last constant throws here.
                shareType = ShareType.values()[extend_share_type.toInt()]
                eventName = ShareEventName.extend_event_system_share.value
            }
            handleImageAndShare(context, extend_share_imagePath, language, shareMap)
        }
    },

    //系统功能新的推特分享方法
    extend_event_twitter_share {
        override fun doShare(context: Context, params: Params) {
            val extend_share_title = params.getString("extend_param_share_title")
            val extend_share_url = params.getString("extend_param_share_url")
            // The sharePath param is used as the image source, and unlike the system share no
            // shareType is set.
            val extend_share_sharePath = params.getString("extend_param_share_sharePath")

            shareInfo = ShareInfo().apply {
                title = extend_share_title
                url = extend_share_url
                code = 0
                eventName = ShareEventName.extend_event_twitter_share.value
            }
            handleImageAndShare(context, extend_share_sharePath, language, shareMap)
        }
    },

    //系统功能新的facebook分享方法
    extend_event_facebook_share {
        override fun doShare(context: Context, params: Params) {
            val contenturl = params.getString("extend_param_share_contenturl")
            shareInfo = ShareInfo().apply {
                code = 0
                eventName = ShareEventName.extend_event_facebook_share.value
            }
            // The prefix check is case-sensitive; a web URL is emitted directly as ShareType.Http,
            // which skips the empty-shareMap check in handleImageAndShare.
            if (contenturl.startsWith("http:") || contenturl.startsWith("https:")) {
                shareInfo.url = contenturl
                shareInfo.shareType = ShareType.Http
                Observable.create(ShareEventObservable(shareInfo))
                    .subscribeOn(ThreadToken.UI)
                    .subscribe(ShareEventObserver(context, language, shareMap))

            } else {
                // Any other content is treated as an image path or URL to fetch first.
                handleImageAndShare(context, contenturl, language, shareMap)
            }

        }
    };

    var language: String? = null
    /**
     * Replaced on every doShare call; the image callbacks below write to whatever instance it
     * holds when they fire.
     */
    protected lateinit var shareInfo: ShareInfo
    /**
     * Starts empty, which makes handleImageAndShare report an error until the caller fills it.
     */
    var shareMap= mutableMapOf<SharePlatformType, ServiceComponent>()
    protected fun handleImageAndShare(context: Context, imgUrl: String, language: String?, shareMap: Map<SharePlatformType, ServiceComponent>) {
        if (shareMap.isEmpty()) {
            shareInfo.code = -1
            // The message says no share component was selected.
            shareInfo.errMsg = "未勾选分享组件"
            Observable.create(ShareEventObservable(shareInfo))
                .subscribeOn(ThreadToken.UI)
                .subscribe(ShareEventObserver(context, language, shareMap))
            return
        }

        // With no image to fetch, shareInfo is emitted as is with code 0.
        if (ToolHelper.stringTool()?.isEmpty(imgUrl) == true) {
            shareInfo.code = 0
            Observable.create(ShareEventObservable(shareInfo))
                .subscribe(ShareEventObserver(context, language, shareMap))
        } else {
            // The fetch completes through the callback; on success imagePath holds the name it
            // returns, on failure code -1 carries the error message to the observer.
            ShareImageTool.getInstance().doGetImage(context, imgUrl, object : ShareImageTool.Callback {
                override fun onGetImageSuccess(opName: String) {
                    shareInfo.imagePath = opName
                    shareInfo.code = 0
                    Observable.create(ShareEventObservable(shareInfo))
                        .subscribeOn(ThreadToken.UI)
                        .subscribe(ShareEventObserver(context, language, shareMap))
                }

                override fun onGetImageFail(errMsg: String) {
                    shareInfo.code = -1
                    shareInfo.errMsg = errMsg
                    Observable.create(ShareEventObservable(shareInfo))
                        .subscribeOn(ThreadToken.UI)
                        .subscribe(ShareEventObserver(context, language, shareMap))
                }
            })
        }
    }

    /**
     * Each entry reads its own parameter keys and must set shareInfo before calling
     * handleImageAndShare, which reads it unguarded.
     */
    abstract fun doShare(context: Context, params: Params)
}
