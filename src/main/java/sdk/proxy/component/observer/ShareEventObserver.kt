/*
 * Handles share events in one of two ways. If the event name matches a known platform, it sends
 * the share straight to that platform's router. If the name matches none, it shows a dialog where
 * the user picks a platform. Each chosen platform is first recorded as a click, then its router
 * gets the language and the platform's service component from shareMap before routing the share.
 * Errors go to the game as a JSON event with code 101, followed by a share-failed notice.
 */
package sdk.proxy.component.observer

import android.content.Context

import com.alibaba.fastjson.JSONObject

import com.dratetor.event.function.observer.Observer
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.helper.CollectionHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.model.ShareInfo
import com.dratetor.router.protocol.function.share.SharePlatformType
import com.dratetor.router.utils.Params

import sdk.proxy.component.callback.ShareCallback
import sdk.proxy.component.consts.ShareEventName
import sdk.proxy.component.core.ShareRouter
import sdk.proxy.component.ui.ShareDialog
import sdk.proxy.component.utils.ShareLog

class ShareEventObserver(private val context: Context, private val language: String?, private val shareMap: Map<SharePlatformType, ServiceComponent>) : Observer<ShareInfo> {
    override fun onNext(shareInfo: ShareInfo) {
        ShareLog.log("ShareEventObserver|onNext|ShareInfo|$shareInfo")
        val params = Params()
        params.set("isOnClickEvent", true)
        // Branches are checked in order. Twitter and Facebook each accept a primary and an
        // extended event name, while Douyin accepts one.
        when {
            ShareEventName.twitterShare.value == shareInfo.eventName || ShareEventName.extend_event_twitter_share.value == shareInfo.eventName -> {
                ShareLog.log("ShareEventObserver|ShareEventObserver|twitterShare")
                collectShareClick(params, SharePlatformType.twitter)
                ShareRouter.Twitter.setLanguage(language)
                val serviceComponent = shareMap[SharePlatformType.twitter]
                // If no component is registered for the platform, the click is still recorded but
                // nothing is routed.
                serviceComponent?.also { ShareRouter.Twitter.router(context, shareInfo, it, ShareCallback()) }
            }
            ShareEventName.faceBookShare.value == shareInfo.eventName || ShareEventName.extend_event_facebook_share.value == shareInfo.eventName -> {
                ShareLog.log("ShareEventObserver|onNext|faceBookShare")
                collectShareClick(params, SharePlatformType.facebook)
                ShareRouter.Facebook.setLanguage(language)
                shareMap[SharePlatformType.facebook]?.also {
                    ShareRouter.Facebook.router(context, shareInfo, it, ShareCallback())
                }
            }
            ShareEventName.doDouyinShare.value == shareInfo.eventName -> {
                ShareLog.log("ShareEventObserver|onNext|doDouyinShare")
                collectShareClick(params, SharePlatformType.tiktok)
                ShareRouter.Douyin.setLanguage(language)
                shareMap[SharePlatformType.tiktok]?.also {
                    ShareRouter.Douyin.router(context, shareInfo, it, ShareCallback())
                }
            }
            else -> {
                // Unmatched event names, including an empty one, fall through to the picker
                // dialog.
                ShareLog.log("ShareEventObserver|onNext|other|显示选择分享按钮弹窗")
                
                val dialog = ShareDialog(context, shareMap)

                dialog.show()

                ShareLog.log("ShareEventObserver|onNext|other|点击按钮分享")
                // The listener is attached after show(). The share only happens when the user taps
                // an item.
                dialog.setItemClickListener(object : ShareDialog.ItemClickListener {
                    override fun onItemClick(type: SharePlatformType, serviceComponent: ServiceComponent) {
                        ShareLog.log("ShareEventObserver|onNext|other|platform|" + type.value)

                        collectShareClick(params, type);
                        // The router is resolved with valueOf on the platform's value string, so
                        // that string must name a ShareRouter entry.
                        ShareRouter.valueOf(type.value).setLanguage(language)
                        ShareRouter.valueOf(type.value).router(context, shareInfo, serviceComponent, ShareCallback())
                        
                        // Dismissed after routing, so the dialog closes after one chosen item.
                        dialog.dismiss()
                    }
                })
            }
        }

    }

    /**
     * Builds {code: "101", obj: {}, msg: error message} and sends it to Unity through the proxy
     * tool, then signals event_share_failed to the game.
     */
    override fun onError(e: Throwable) {
        val obj = JSONObject()
        obj["code"] = "101"
        obj["obj"] = JSONObject()
        obj["msg"] = e.message
        
        // Each call fetches the proxy tool again. If there is none, the safe calls skip sending.
        var callEvent = ToolHelper.gameProxyTool()?.createEvent("",obj)
        ToolHelper.gameProxyTool()?.callUnity(callEvent.toString())
        ToolHelper.gameProxyTool()?.onProxyToGame("event_share_failed","")
    }

    override fun onComplete() {
    }

    /**
     * Records a click with eb set to the platform value and em fixed at "1". params only appears
     * in the log.
     */
    private fun collectShareClick(params: Params, platform: SharePlatformType){
        ShareLog.log("ShareEventObserver|shareCbToGameWithCollect|" + "点击分享采集|" + "params| $params")
        val collectInfo = CollectInfo()
        collectInfo.eb = platform.value
        collectInfo.em = "1"

        ShareLog.log("ShareEventObserver|shareCbToGameWithCollect|" + "点击分享采集|" + "collectInfo| $collectInfo")
        CollectionHelper.collectEvent(collectInfo)
    }
}
