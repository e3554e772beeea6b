/*
 * Forwards game and SDK lifecycle events to AppsFlyer and mirrors each reported event into a
 * shared CollectInfo that is passed to CollectionHelper.collectEvent. initApplication has to run
 * first, because it reads the key, the revenue multiplier and the currency from params and then
 * initialises and starts AppsFlyerLib. Later calls, such as the register, login and role hooks,
 * zhifuFinish and the two game bridge methods, log events through trackSelfDefine,
 * trackPurchaseEvent or subsPurchase, and each of these ends in updateCollectEvent. The sandbox
 * flag set by zhifuFinish is read and cleared there when a purchase event is reported.
 */
package sdk.proxy.component

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.appsflyer.AppsFlyerLib
import com.dratetor.router.component.OverseasAdServiceComponent
import com.dratetor.router.helper.CollectionHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.model.PurchaseInfo
import com.dratetor.router.protocol.function.AppsflyerProtocol
import com.dratetor.router.utils.Params

class AppsFlyerComponent : OverseasAdServiceComponent(), AppsflyerProtocol {
    /**
     * Currency read from p5, used only by subsPurchase, which ignores any currency carried by the
     * purchase itself.
     */
    private var mCurrency: String = ""
    /**
     * Revenue multiplier from p3, or 1 when p3 is empty; zhifuFinish multiplies the paid amount by
     * it outside the tw/pg case. A non-integer p3 makes toInt throw inside initApplication.
     */
    private var multiple: Int = 0
    /**
     * A single instance is reused for every report, so fields that updateCollectEvent sets only
     * conditionally (au, eone) keep the value from an earlier report.
     */
    private val collectInfo: CollectInfo by lazy {
        CollectInfo()
    }
    /**
     * The local environment is set only on the second and later initApplication calls.
     */
    private var isFirst: Boolean = true

    override fun initApplication(params: Params) {
        super.initApplication(params)
        if (!isFirst) {
            // Takes the part after the first underscore, e.g. "x_test_y" gives "test"; a value
            // without an underscore throws IndexOutOfBoundsException.
            val environment = projectInfo().extraSign.split("_")
            CollectionHelper.setLocalEnv(environment[1])
        }
        isFirst = false

        val appsFlyKey = params.getString("p2")
        // Example: p3 "2" gives multiple 2, and p3 "" or null gives 1.
        multiple = if (params.getString("p3").isNullOrEmpty()) {
            1
        } else {
            params.getString("p3")?.toInt()!!
        }
        mCurrency = params.getString("p5")
        Debugger.info("appsFlyKey : $appsFlyKey", TAG)
        AppsFlyerLib.getInstance().setDebugLog(true)
        // Debug logging is enabled before init, and start is called only after init has received
        // the key and conversion listener.
        AppsFlyerLib.getInstance().init(appsFlyKey, CompAppsFlyerConversionListener(), getApplication())
        AppsFlyerLib.getInstance().start(getApplication())
    }

    override fun init(params: Params) {
        super.init(params)
        Debugger.info("init", TAG)
        // The sdk_installs event is sent only when isSdkInstall reports true for this context.
        if (isSdkInstall(context)) {
            trackSelfDefine("sdk_installs")
        }
    }

    override fun trackLoginEvent() {
    }


    override fun levelChange(params: Params) {
        Debugger.info("AF等级变化事件", TAG)
    }

    override fun trackLevelEvent(level: String) {

    }


    override fun sdkAccountRegister(info: ChannelInfo) {
        Debugger.info("AF注册事件:area:${projectInfo().area!!.toLowerCase()}-AccountsType:${info.accountsType}", TAG)
        trackSelfDefine("register")
    }

    override fun enterGame(params: Params) {
        Debugger.info("进入游戏-地区:${projectInfo().area}", TAG)
        // The login event is sent only for these two exact channel values; other channels just log
        // the area.
        if (projectInfo().channel == "pg_android" || projectInfo().channel == "pg_googleplay") {
            trackSelfDefine("login")
        }
    }

    override fun createRole(params: Params) {
        Debugger.info("AF创角事件", TAG)
        trackSelfDefine("createrole")
    }

    private var sandbox = false

    override fun zhifuFinish(info: PurchaseInfo) {
        Debugger.info("支付完成,即将上报支付事件.info:${info}", TAG)
        // Stored so that the next purchase report from updateCollectEvent is marked with eone "1".
        sandbox = info.isSandbox
        var app = true
        try {
            // Any exception here leaves app true, which sends the amount through the multiplier
            // path.
            if ("tw".equals(projectInfo().area, true) && projectInfo().channel.contains("pg")) {
                app = false
            }
        } catch (e: Exception) {
        }
        Debugger.info("是否为台湾代理游戏:${!app}", TAG)
        // tw area with a pg channel triples the amount, e.g. "10" becomes "30.0" and a non-numeric
        // amount is sent unchanged; otherwise "10" with multiple 2 becomes "20.0".
        if (!app) {
            val dew = try {
                (info.money.toFloat() * 3).toString()
            } catch (e: Exception) {
                info.money
            }
            trackPurchaseEvent(dew, info.contentType, info.contentId, info.currency)
        } else {
            // Unlike the branch above, a non-numeric amount throws here because there is no catch.
            val parseDouble = info.money.toDouble()
            val attachmentMap = (parseDouble * multiple).toString()
            trackPurchaseEvent(attachmentMap, info.contentType, info.contentId, info.currency)
        }
    }

    /**
     * Returns an empty string when reading the AppsFlyer UID throws.
     */
    override fun getUnigueId(): String {
        var appsflyerID: String = ""
        try {
            appsflyerID = AppsFlyerLib.getInstance().getAppsFlyerUID(context)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        Debugger.info("appFlyer GetAppflyerUnigueId :$appsflyerID", TAG)
        return appsflyerID
    }

    override fun trackCompleteRegistration() {
        Debugger.info("appFlyer trackCompleteRegistration")
        val eventValues = LinkedHashMap<String, Any>()
        eventValues["af_registration_method"] = "registration"
        AppsFlyerLib.getInstance().logEvent(
            context,
            "af_complete_registration",
            eventValues
        )
        // Reported with an empty ep and "register" as the body.
        updateCollectEvent("", "register")
    }

    override fun trackPurchaseEvent(
        money: String,
        contentType: Any,
        contentId: Any,
        currency: Any
    ) {
        try {
            Debugger.info(
                "appFlyer trackPurchaseEvent appflyer money: $money " +
                        "contentType: $contentType " +
                        "contentId: $contentId " +
                        "currency: $currency multiple: $multiple",
                TAG
            )
            // An empty amount stops the report; if stringTool() is null the comparison is false
            // and reporting goes on.
            if (ToolHelper.stringTool()?.isEmpty(money) == true) {
                Debugger.info("金额为空,取消上报", TAG)
                return
            }
            val eventValues = LinkedHashMap<String, Any>()
            eventValues["af_revenue"] = money
            eventValues["af_content_type"] = contentType
            eventValues["af_content_id"] = contentId
            eventValues["af_currency"] = currency
            Debugger.info("appid:${projectInfo().appId},channel:${projectInfo().channel}", TAG)
            // Only appId "32" on a channel containing "jp" uses "purchase"; both names count as
            // purchases for the sandbox marking in updateCollectEvent.
            val event = if (projectInfo().appId == "32" && projectInfo().channel.contains("jp")) {
                "purchase"
            } else {
                SUBSCRIBE_EVENT_NAME
            }
            AppsFlyerLib.getInstance().logEvent(context, event, eventValues)
            // The collect body is a JSON object holding only revenue and currency, not the content
            // fields.
            val ordsJson = JSONObject()
            ordsJson["af_revenue"] = money
            ordsJson["af_currency"] = currency
            val ebJson = ordsJson.toString()
            updateCollectEvent(event, ebJson)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun trackSelfDefine(eventName: String) {
        try {
            Debugger.info("appFlyer TrackSelfDefine eventName :$eventName", TAG)
            val eventValues = LinkedHashMap<String, Any>()
            // With a non-empty role id the values carry af_role_id; otherwise, or when
            // stringTool() is null, the event name is used as both key and value.
            if (ToolHelper.stringTool()?.isEmpty(proxyPool().roleInfo?.id) == false) {
                eventValues["af_role_id"] =
                    proxyPool().roleInfo?.id.toString()
            } else {
                eventValues[eventName] = eventName
            }
            AppsFlyerLib.getInstance().logEvent(context, eventName, eventValues)
            // Custom events are collected with an empty ep and the event name as the body.
            updateCollectEvent("", eventName)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun trackUpdate(contentId: String) {
        try {
            Debugger.info("appFlyer trackUpdate appflyer contentId : $contentId", TAG)
            val eventValues = LinkedHashMap<String, Any>()
            eventValues["af_content_id"] = contentId
            AppsFlyerLib.getInstance().logEvent(context, "af_update", eventValues)
            updateCollectEvent("updateEvent", contentId)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun trackUpdateServerUninstallToken(token: String) {
        try {
            Debugger.info("appsflyer uninstall token", TAG)
            AppsFlyerLib.getInstance().updateServerUninstallToken(context, token)
            updateCollectEvent("", "trackUpdateServerUninstallToken")
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Game bridge entry: the name af_purchase parses values as JSON and reports a subscription via
     * subsPurchase, and any other name goes to trackSelfDefine.
     */
    fun gameDoAppflyerTrackSelfDefine(params: Params) {
        val selfEventName = params.getString("selfEventName")
        val values = params.getString("values")
        Debugger.info("AF自定义事件:$selfEventName", TAG)
        if (SUBSCRIBE_EVENT_NAME == selfEventName) {
            val purchaseInfo = PurchaseInfo()
            val parseObject = JSON.parseObject(values)
            purchaseInfo.money = parseObject.getString("af_revenue")
            purchaseInfo.contentType = parseObject.getString("af_content_type")
            subsPurchase(purchaseInfo)
            return
        }
        trackSelfDefine(selfEventName)
    }

    /**
     * Same routing as gameDoAppflyerTrackSelfDefine but with Cocos parameter keys, and an empty
     * event name is dropped instead of being logged.
     */
    fun getCocos2DSelfDefine(params: Params) {
        Debugger.info("AF:${params}")
        val selfEventName = params.getString("appsflyer_report_content")
        val values = params.getString("appsflyer_report_values")
        if (SUBSCRIBE_EVENT_NAME == selfEventName) {
            val purchaseInfo = PurchaseInfo()
            val parseObject = JSON.parseObject(values)
            purchaseInfo.money = parseObject.getString("af_revenue")
            purchaseInfo.contentType = parseObject.getString("af_content_type")
            subsPurchase(purchaseInfo)
            return
        }
        if (selfEventName.isNotEmpty()) {
            trackSelfDefine(selfEventName)
        }
    }

    /**
     * Reports revenue as given, without the multiplier, and uses the p5 currency; contentType is
     * filled in by callers but not read here.
     */
    private fun subsPurchase(purchaseInfo: PurchaseInfo) {
        Debugger.info("AF Google订阅上报", TAG)
        val eventValues = LinkedHashMap<String, Any>()
        eventValues["af_revenue"] = purchaseInfo.money
        eventValues["af_currency"] = mCurrency
        AppsFlyerLib.getInstance().logEvent(context, "af_purchase", eventValues)
        val ordsJson = JSONObject()
        ordsJson["af_revenue"] = purchaseInfo.money
        ordsJson["af_currency"] = mCurrency
        val ebJson = ordsJson.toString()
        updateCollectEvent("af_purchase", ebJson)
    }

    /**
     * Fills the shared collectInfo and sends it. ep is the event name or a label, and eb is the
     * body text.
     */
    private fun updateCollectEvent(ep: String, eb: String) {
        Debugger.info(
            "CollectUpdateEvent ep:$ep-eb:$eb" +
                    "-eone:$sandbox- au:${proxyPool().roleInfo?.id}",
            TAG
        )
        if (ToolHelper.stringTool()?.isEmpty(proxyPool().roleInfo?.id) == false) {
            collectInfo.au = proxyPool().roleInfo.id
        }

        // Only a purchase event arriving while sandbox is true is marked, and clearing the flag
        // limits this to the first such report after zhifuFinish.
        if ((ep == "af_purchase" || ep == "purchase") && sandbox) {
            collectInfo.eone = "1"
            sandbox = false
        }
        collectInfo.em = "AF"
        collectInfo.ep = ep
        collectInfo.eb = eb
        CollectionHelper.collectEvent(collectInfo)
    }

    /**
     * Sends the token with the application context and, unlike trackUpdateServerUninstallToken,
     * makes no collect report.
     */
    override fun uninstallListener(token: String) {
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplication(), token)
    }

    companion object {
        val TAG = AppsFlyerComponent::class.java.simpleName
        /**
         * Shared by trackPurchaseEvent and by both bridge methods to recognise subscription
         * reports.
         */
        private const val SUBSCRIBE_EVENT_NAME: String = "af_purchase"
    }
}
