/*
 * Routes share requests from the game to per-platform share components and forwards activity
 * callbacks to them. attachBaseContext puts the non-null platform components into
 * serviceComponentList and loads hwy_share_ext.json into the companion's extShareData; onNewIntent
 * and onActivityResult later fan out over that list. Each share entry point clears the one shared
 * shareMap and fills it with the platform types it handles. It then sets the language stored by
 * setLanguage, or Language.CN when none is stored, and hands both to a ShareYcHelper or
 * ShareCocos2dHelper entry whose doShare does the work. The grouped qq/wx/wb entry points run
 * initPlugins first, so those components get their keys before sharing.
 */
package sdk.proxy.component

import android.content.Context
import android.content.Intent

import com.alibaba.fastjson.JSON

import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.model.Language
import com.dratetor.router.protocol.function.ShareProtocol
import com.dratetor.router.protocol.function.share.SharePlatformType
import com.dratetor.router.utils.Params

import sdk.proxy.component.core.ShareCocos2dHelper
import sdk.proxy.component.core.ShareYcHelper
import sdk.proxy.component.utils.ShareCommonTool
import sdk.proxy.component.utils.ShareLog

class ShareRouterComponent : ExtendServiceComponent(), ShareProtocol {

    companion object {
        /**
         * Set in attachBaseContext; because it is lateinit, reading it before that throws
         * UninitializedPropertyAccessException.
         */
        lateinit var extShareData: String

        /**
         * The property already gets a JVM getter named getExtShareData, so this function is
         * renamed on the JVM to avoid a clashing signature; Kotlin callers still write
         * getExtShareData().
         */
        @JvmName("obtainExtShareData")
        fun getExtShareData(): String = extShareData
    }

    /**
     * Each protocol field may be null. Most steps that use one check it with let and skip it when
     * null, but the facebook and twitter share paths throw NullPointerException instead.
     */
    private var wxShareProtocol: ServiceComponent? = null
    private var qqShareProtocol: ServiceComponent? = null
    private var wbShareProtocol: ServiceComponent? = null
    private var hwyShareProtocol: ServiceComponent? = null
    private var facebookProtocol: ServiceComponent? = null
    private var twitterProtocol: ServiceComponent? = null
    private var whatsAppProtocol: ServiceComponent? = null
    private var lineShareProtocol: ServiceComponent? = null
    private var kakaoShareProtocol: ServiceComponent? = null
    private var douyinShareProtocol: ServiceComponent? = null
    /**
     * Targets for onNewIntent and onActivityResult forwarding, rebuilt on every attachBaseContext.
     */
    private val serviceComponentList = arrayListOf<ServiceComponent>()

    override fun attachBaseContext(context: Context) {
        super.attachBaseContext(context)
        // Clearing first stops a repeated attachBaseContext from adding the same component twice,
        // which would deliver each callback twice.
        serviceComponentList.clear()
        wxShareProtocol?.let { serviceComponentList.add(it) }
        qqShareProtocol?.let { serviceComponentList.add(it) }
        wbShareProtocol?.let { serviceComponentList.add(it) }
        hwyShareProtocol?.let { serviceComponentList.add(it) }
        facebookProtocol?.let { serviceComponentList.add(it) }
        twitterProtocol?.let { serviceComponentList.add(it) }
        whatsAppProtocol?.let { serviceComponentList.add(it) }
        lineShareProtocol?.let { serviceComponentList.add(it) }
        kakaoShareProtocol?.let { serviceComponentList.add(it) }
        // Reads hwy_share_ext.json through ShareCommonTool and exposes the text statically through
        // the companion.
        extShareData = ShareCommonTool.instance.getJsonFileData(context, "hwy_share_ext.json")
        ShareLog.log("attachBaseContext")
    }



    /**
     * One map reused by every share entry point; each call clears and refills it, so only the
     * platform types of the current call are routed.
     */
    private val shareMap: MutableMap<SharePlatformType, ServiceComponent> = mutableMapOf()
    /**
     * Empty until setLanguage runs; every share call substitutes Language.CN while it is empty.
     */
    private var language: String = ""

    /**
     * Expects a JSON object string with a language field; for example, {"language":"en"} stores
     * en. Malformed JSON makes fastjson throw before language changes. Always returns null.
     */
    fun setLanguage(dataFromGame: String): String? {
        val param = JSON.parseObject(dataFromGame)
        val param2 = Params()
        param2.setParams(param)
        language = param2.getString("language")
        ShareLog.log("before_setLanguage|current language is|$language")
        return null
    }

    /**
     * Writes each component's keys into the caller's params and passes that same object to each
     * init, in the order qq, wx, wb. So when all three exist, wx init also sees p1, and wb init
     * sees p1, p2 and p4.
     */
    private fun initPlugins(param: Params) {
        qqShareProtocol?.let {
            val componentParams = getComponentParams("p1")
            ShareLog.log("initPlugins|p1|$componentParams")
            param.set("p1", componentParams)
            it.init(param)
        }
        wxShareProtocol?.let {
            val appIdParams = getComponentParams("p2")
            ShareLog.log("initPlugins|p2|$appIdParams")
            val appSecretParams = getComponentParams("p4")
            // The p4 value is masked in the log, unlike the other keys.
            ShareLog.log("initPlugins|p4|***")
            param.set("p2", appIdParams)
            param.set("p4", appSecretParams)
            it.init(param)
        }
        wbShareProtocol?.let {
            val componentParams = getComponentParams("p6")
            ShareLog.log("initPlugins|p6|$componentParams")
            param.set("p6", componentParams)
            it.init(param)
        }
    }

    /**
     * Maps qq, qq_f, wx, wx_f, wb and hwy to their components when present; both variants of qq
     * and of wx go to one component. An absent component just leaves its types out of the map.
     */
    fun ycDoShare(params: Params) {
        ShareLog.log("ycDoShare|params|${params}")
        shareMap.clear()
        qqShareProtocol?.let {
            shareMap[SharePlatformType.qq] = it
            shareMap[SharePlatformType.qq_f] = it
        }
        wxShareProtocol?.let {
            shareMap[SharePlatformType.wx] = it
            shareMap[SharePlatformType.wx_f] = it
        }
        wbShareProtocol?.let { shareMap[SharePlatformType.wb] = it }
        hwyShareProtocol?.let { shareMap[SharePlatformType.hwy] = it }
        // Runs after the map is built and before doShare, so the components have their keys by the
        // time the helper calls them.
        initPlugins(params)
        ShareYcHelper.doShare.language = if (language.isEmpty()) Language.CN else language
        ShareYcHelper.doShare.shareMap = shareMap
        ShareYcHelper.doShare.doShare(context, params)
    }

    /**
     * Unlike ycDoShare, no initPlugins step runs here or in the kakao and system paths; only
     * tiktok is routed, to douyinShareProtocol.
     */
    fun ycDoDouyinShare(params: Params) {
        ShareLog.log("ycDoDouyinShare|params|${params}")
        shareMap.clear()
        douyinShareProtocol?.let {
            shareMap[SharePlatformType.tiktok] = it
        }
        ShareYcHelper.doDouyinShare.language = if (language.isEmpty()) Language.CN else language
        ShareYcHelper.doDouyinShare.shareMap = shareMap
        ShareYcHelper.doDouyinShare.doShare(context, params)
    }

    fun ycDoKakaoShare(params: Params) {
        ShareLog.log("ycDoKakaoShare|params|${params}")
        shareMap.clear()
        kakaoShareProtocol?.let {
            shareMap[SharePlatformType.kakao] = it
        }
        ShareYcHelper.doKakaoShare.language = if (language.isEmpty()) Language.CN else language
        ShareYcHelper.doKakaoShare.shareMap = shareMap
        ShareYcHelper.doKakaoShare.doShare(context, params)
    }

    /**
     * Routes whatsapp and line; either is left out of the map if its component is null.
     */
    fun ycDoSystemShare(params: Params) {
        ShareLog.log("ycDoSystemShare|params|${params}")
        shareMap.clear()
        whatsAppProtocol?.let {
            shareMap[SharePlatformType.whatsapp] = it
        }
        lineShareProtocol?.let {
            shareMap[SharePlatformType.line] = it
        }
        ShareYcHelper.doSystemShare.language =  if (language.isEmpty()) Language.CN else language
        ShareYcHelper.doSystemShare.shareMap = shareMap
        ShareYcHelper.doSystemShare.doShare(context, params)
    }

    fun faceBookShare(params: Params) {
        ShareLog.log("ycFaceBookShare|params|${params}")
        shareMap.clear()
        // Throws NullPointerException when facebookProtocol is null, leaving shareMap empty and
        // the helper uncalled.
        shareMap[SharePlatformType.facebook] = facebookProtocol ?: throw NullPointerException()
        ShareYcHelper.faceBookShare.language = if (language.isEmpty()) Language.CN else language
        ShareYcHelper.faceBookShare.shareMap = shareMap
        ShareYcHelper.faceBookShare.doShare(context, params)
    }

    fun twitterShare(params: Params) {
        ShareLog.log("ycTwitterShare|params|${params}")
        shareMap.clear()
        shareMap[SharePlatformType.twitter] = twitterProtocol ?: throw NullPointerException()
        ShareYcHelper.twitterShare.language = if (language.isEmpty()) Language.CN else language
        ShareYcHelper.twitterShare.shareMap = shareMap
        ShareYcHelper.twitterShare.doShare(context, params)
    }

    /**
     * Same routing and initPlugins step as ycDoShare, but hands off to
     * ShareCocos2dHelper.event_share.
     */
    fun cocos2dShare(params: Params) {
        ShareLog.log("cocos2dShare|params|${params}")
        shareMap.clear()
        qqShareProtocol?.let {
            shareMap[SharePlatformType.qq] = it
            shareMap[SharePlatformType.qq_f] = it
        }
        wxShareProtocol?.let {
            shareMap[SharePlatformType.wx] = it
            shareMap[SharePlatformType.wx_f] = it
        }
        wbShareProtocol?.let { shareMap[SharePlatformType.wb] = it }
        hwyShareProtocol?.let { shareMap[SharePlatformType.hwy] = it }
        initPlugins(params)
        ShareCocos2dHelper.event_share.language = if (language.isEmpty()) Language.CN else language
        ShareCocos2dHelper.event_share.shareMap = shareMap
        ShareCocos2dHelper.event_share.doShare(context, params)
    }

    fun eventSetExtend(params: Params) {
        // Dispatches on extend_event; any other value, or a missing one, does nothing.
        when (params.getString("extend_event")) {
            "extend_event_facebook_share" -> cocos2dFacebookShare(params)
            "extend_event_twitter_share" -> cocos2dTwitterShare(params)
            "extend_event_system_share" -> cocos2dSystemShare(params)
        }
    }

    private fun cocos2dFacebookShare(param: Params) {
        ShareLog.log("cocos2dFacebookShare|params|${param}")
        shareMap.clear()
        shareMap[SharePlatformType.facebook] = facebookProtocol ?: throw NullPointerException()
        ShareCocos2dHelper.extend_event_facebook_share.language = if (language.isEmpty()) Language.CN else language
        ShareCocos2dHelper.extend_event_facebook_share.shareMap = shareMap
        ShareCocos2dHelper.extend_event_facebook_share.doShare(context, param)
    }

    private fun cocos2dTwitterShare(param: Params) {
        ShareLog.log("cocos2dTwitterShare|params|${param}")
        shareMap.clear()
        shareMap[SharePlatformType.twitter] = twitterProtocol ?: throw NullPointerException()
        ShareCocos2dHelper.extend_event_twitter_share.language = if (language.isEmpty()) Language.CN else language
        ShareCocos2dHelper.extend_event_twitter_share.shareMap = shareMap
        ShareCocos2dHelper.extend_event_twitter_share.doShare(context, param)
    }

    private fun cocos2dSystemShare(param: Params) {
        ShareLog.log("cocos2dSystemShare|params|${param}")
        shareMap.clear()
        whatsAppProtocol?.let {
            shareMap[SharePlatformType.whatsapp] = it
        }
        lineShareProtocol?.let {
            shareMap[SharePlatformType.line] = it
        }
        ShareCocos2dHelper.extend_event_system_share.language = if (language.isEmpty()) Language.CN else language
        ShareCocos2dHelper.extend_event_system_share.shareMap = shareMap
        ShareCocos2dHelper.extend_event_system_share.doShare(context, param)
    }

    /**
     * Only components collected in serviceComponentList receive the intent, in the order they were
     * added.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        ShareLog.log("onNewIntent")
        serviceComponentList.forEach {
            it.onNewIntent(intent)
        }
    }

    /**
     * Same fan-out as onNewIntent; each listed component receives every result whatever its
     * requestCode.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        super.onActivityResult(requestCode, resultCode, data)
        ShareLog.log("onActivityResult")
        serviceComponentList.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }
}
