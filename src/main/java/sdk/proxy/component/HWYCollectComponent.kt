package sdk.proxy.component

import android.Manifest
import com.alibaba.fastjson.JSONObject
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.core.CollectionUtil
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.protocol.function.AppsflyerProtocol
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.protocol.function.HwyProtocol
import com.dratetor.router.utils.Params
import com.zaltador.collect.ZaltadorCollect
import com.zaltador.collect.info.BaseInfo
import com.zaltador.collect.info.impl.ActivateInfo
import com.zaltador.collect.info.impl.CreateInfo
import com.zaltador.collect.info.impl.EventInfo
import com.zaltador.collect.info.impl.GameBehaviourInfo
import com.zaltador.collect.info.impl.GameDownloadInfo
import com.zaltador.collect.info.impl.GameLoginInfo
import com.zaltador.collect.info.impl.GameStartInfo
import com.zaltador.collect.info.impl.NetWorkErrorInfo
import com.zaltador.collect.info.impl.SDKLoginInfo
import com.zaltador.collect.info.impl.StartInfo
import com.zaltador.collect.utils.UpLoadUtils
import com.zaltador.collect.utils.Utils
import java.io.File

/**
 * The data collection component: the CollectionProtocol that the other components report to, and
 * the collection events the game sends. Every record gets the project, account and role fields and
 * goes through ZaltadorCollect to the collection server.
 */
class HWYCollectComponent : ExtendServiceComponent(), CollectionProtocol {

    companion object {
        private const val TAG = "HWYCollect"
    }

    /**
     * The ad protocol of the GDT channel; no component of this build answers it.
     */
    private var gdtProtocol: Any? = null

    private var appsflyerProtocol: AppsflyerProtocol? = null

    private var hwyProtocol: HwyProtocol? = null

    /**
     * Empty until doGAIDTask runs; gaid() falls back to a fresh read while it is empty.
     */
    private var gaid: String = ""

    /**
     * "" until the game sets it. Login records carry whatever value is held when enterGame runs.
     */
    private var gameRegion: String = ""

    //<editor-fold desc="------ game events ------">

    /**
     * The game's status at init: "0" (permission granted) activates the collection and starts it.
     */
    fun activateAndStart(params: String) {
        CollectionUtil.activateAndStart(params)
    }

    fun gameReportEventToGam(params: Params) {
        reportEventToGam(CollectInfo().apply {
            status = params.getString("status")
            firstReportTime = params.getString("firstReportTime")
        })
    }

    fun gameCollectGameStart(params: Params) {
        collectGameStart(CollectInfo().apply {
            eventId = params.getString("eventId")
            startUpType = params.getString("startUpType")
            errorCode = params.getString("errorCode")
            errorInfo = params.getString("errorInfo")
            url = params.getString("url")
            extraParams = params.getString("extraParams")
        })
    }

    fun gameCollectGameBehaviour(params: Params) {
        collectGameBehaviour(CollectInfo().apply {
            eventType = params.getString("eventType")
            moduleId = params.getString("moduleId")
            pageId = params.getString("pageId")
            buttonId = params.getString("buttonId")
            extraParams = params.getString("extraParams")
            askType = params.getString("type")
            errorCode = params.getString("errorCode")
            errorInfo = params.getString("errorInfo")
            url = params.getString("url")
            funnel = params.getString("funnel")
        })
    }

    fun gameCollectGameDownload(params: Params) {
        collectGameDownload(CollectInfo().apply {
            eventType = params.getString("eventType")
            patchId = params.getString("patchId")
            processState = params.getString("processState")
            errorCode = params.getString("errorCode")
            errorInfo = params.getString("errorInfo")
            url = params.getString("url")
            extraParams = params.getString("extraParams")
        })
    }

    fun gameDoNetworkError(params: Params) {
        networkError(CollectInfo().apply {
            errorCode = params.getString("errorCode")
            errorInfo = params.getString("errorInfo")
            // The URL is read from "errorUrl" here, not from "url" as in the other game events.
            url = params.getString("errorUrl")
        })
    }

    /**
     * A page event of the game: module, page and button (modleID, pagesID, buttonID as the game
     * spells them), with its values.
     */
    fun gameCollectEvent(params: Params) {
        collectEvent(CollectInfo().apply {
            // Keys are read exactly as the game spells them; the record fields use the regular
            // names.
            moduleId = params.getString("modleID")
            pageId = params.getString("pagesID")
            buttonId = params.getString("buttonID")
            extraParams = params.getString("extraParams")
            ppi = params.getString("ppi")
            au = params.getString("au")
        })
    }

    /**
     * A screenshot taken in the game, on the page it names.
     */
    fun screenShotCollect(params: Params) {
        collectEvent(CollectInfo().apply {
            // Screenshots become plain events under the fixed module "screenShot"; no button is
            // set.
            moduleId = "screenShot"
            pageId = params.getString("pageId")
            extraParams = params.getString("extraParams")
        })
    }

    /**
     * The game's log file at "path" goes to the collection server.
     */
    fun logDataCollect(params: Params) {
        uploadLogFile(params.getString("path"))
    }

    /**
     * The region the game runs in; game login records carry it.
     */
    fun gameRegion(gameRegion: String) {
        this.gameRegion = gameRegion
    }

    /**
     * The game's own data: every field it sent goes along under the module "game", with its
     * "eventName" as the page.
     */
    fun gameCollectReportData(params: Params) {
        collectEvent(CollectInfo().apply {
            moduleId = "game"
            pageId = params.getString("eventName")
            // The whole Params text goes along, eventName included.
            extraParams = params.toString()
        })
    }

    /**
     * The ids and versions that the collection records carry, as JSON.
     */
    fun getSdkParams(): String {
        val json = JSONObject()
        json["uniqueId"] = Utils.getUniqueId(context)
        json["uniqueIdForGame"] = Utils.getUniqueIdForGame(context)
        // deviceId is the channel device id that getImei returns.
        json["deviceId"] = getImei()
        json["gaid"] = gaid()
        json["sdkVersion"] = projectInfo().sdkVersion
        json["appVersion"] = appTool()?.getAppVersionName() ?: ""
        json["env"] = ZaltadorCollect.getInstance().localEnvConstants.name
        return json.toJSONString()
    }

    //</editor-fold>

    //<editor-fold desc="------ lifecycle ------">

    override fun enterGame(params: Params) {
        super.enterGame(params)
        ZaltadorCollect.getInstance().collectGameLogin(context, fill(GameLoginInfo()).apply {
            loginType = accountInfo().rzType
            roleName = roleInfo().name
            roleLevel = roleInfo().level
            roleProfession = roleInfo().profession
            unionId = roleInfo().partyId
            unionName = roleInfo().party
            // E3 carries the game region and E5 the AppsFlyer id, which is "" when no AppsFlyer
            // protocol is attached.
            setExtendE3(gameRegion)
            setExtendE5(appsflyerProtocol?.getUnigueId() ?: "")
        })
    }

    override fun createRole(params: Params) {
        super.createRole(params)
        ZaltadorCollect.getInstance().collectCreateRole(context, fill(CreateInfo()).apply {
            appflyerId = appsflyerProtocol?.getUnigueId() ?: ""
        })
    }

    override fun levelChange(params: Params) {
        super.levelChange(params)
        ZaltadorCollect.getInstance().collectEvent(context, fill(EventInfo()).apply {
            ed = "role"
            ep = "levelChange"
            eone = roleInfo().level
        })
    }

    override fun sdkLoginFinish(info: ChannelInfo) {
        super.sdkLoginFinish(info)
        ZaltadorCollect.getInstance().collectSDKLogin(context, fill(SDKLoginInfo()).apply {
            // Overwrites the userId that fill took from the account, using the channel login's
            // uid.
            userId = info.uid
            loginType = info.loginType
            setExtendE5(info.extE5)
        })
    }

    //</editor-fold>

    //<editor-fold desc="------ CollectionProtocol ------">

    override fun collectEvent(info: CollectInfo) {
        ZaltadorCollect.getInstance().collectEvent(context, fill(EventInfo()).apply {
            // Each field prefers the module, page, button or eone value and falls back to em, ep,
            // eb or content when that is empty. Example: moduleId "" and em "pay" give ed "pay".
            ed = info.moduleId.ifEmpty { info.em }
            ep = info.pageId.ifEmpty { info.ep }
            eb = info.buttonId.ifEmpty { info.eb }
            eone = info.eone.ifEmpty { info.content }
            ppi = info.ppi
            au = info.au
            extraParams = info.extraParams
        })
    }

    override fun collectZhifuBehavior(info: CollectInfo) {
        ZaltadorCollect.getInstance().collectEvent(context, fill(EventInfo()).apply {
            // A fixed module and page; only the order number is sent.
            ed = "zhifu"
            ep = "order"
            eone = info.orderNo
        })
    }

    override fun collectGameDownload(info: CollectInfo) {
        // SDK patch downloads build the same record through download() and differ only in the
        // collect call.
        ZaltadorCollect.getInstance().collectGameDownload(context, download(info))
    }

    override fun collectGameBehaviour(info: CollectInfo) {
        ZaltadorCollect.getInstance().collectGameBehaviour(context, fill(GameBehaviourInfo()).apply {
            eventType = info.eventType
            moduleId = info.moduleId
            pageId = info.pageId
            buttonId = info.buttonId
            extraParams = info.extraParams
            type = info.askType
            errorCode = info.errorCode
            errorInfo = info.errorInfo
            url = info.url
            funnel = info.funnel
        })
    }

    override fun collectApplication(info: CollectInfo) {
        ZaltadorCollect.getInstance().collectEvent(context, fill(EventInfo()).apply {
            ed = "application"
            ep = info.eventType
            eone = info.content
            extraParams = info.extraParams
        })
    }

    override fun collectGameStart(info: CollectInfo) {
        ZaltadorCollect.getInstance().collectGameStart(context, fill(GameStartInfo()).apply {
            eventId = info.eventId
            startUpType = info.startUpType
            errorCode = info.errorCode
            errorInfo = info.errorInfo
            url = info.url
            extraParams = info.extraParams
        })
    }

    override fun getImei(): String = Utils.getHwyChannelDevicesId(context)

    /**
     * Gives the unique id, the same value getSdkParams sends as uniqueId.
     */
    override fun getMac(): String = Utils.getUniqueId(context)

    override fun getSimCardCourtryCodeAndWorkCode(): String = Utils.getSimCardCourtryCodeAndWorkCode(context)

    /**
     * A step of the game's launch ("status") reported to the collection server.
     */
    override fun reportEventToGam(info: CollectInfo) {
        ZaltadorCollect.getInstance().collectEvent(context, fill(EventInfo()).apply {
            ed = "gam"
            ep = info.status
            eone = info.firstReportTime
        })
    }

    override fun setLocalEnv(location: String) {
        ZaltadorCollect.getInstance().setLocalEnv(location)
    }

    override fun uploadLogFile(logFilePath: String) {
        // Sent with the form fields uniqueId and uid alongside the file.
        UpLoadUtils.getInstance().uploadFile("daq/uploadLog", File(logFilePath),
            mapOf("uniqueId" to Utils.getUniqueId(context), "uid" to accountInfo().uid))
    }

    override fun uploadImgFile(accountId: String, imgFilePath: String) {
        UpLoadUtils.getInstance().uploadFile("daq/uploadImg", File(imgFilePath),
            mapOf("uniqueId" to Utils.getUniqueId(context), "accountId" to accountId))
    }

    /**
     * Reads the advertising id that the Google advertising id task keeps.
     */
    override fun doGAIDTask() {
        // Cached, so later gaid() calls skip the read; an empty result keeps the fallback read in
        // place.
        gaid = Utils.getGAID(context)
        Debugger.info("gaid = $gaid", TAG)
    }

    override fun networkError(info: CollectInfo) {
        ZaltadorCollect.getInstance().collectNetWorkError(context, fill(NetWorkErrorInfo()).apply {
            askType = info.askType
            askUrl = info.url
            errorCode = info.errorCode
            errorMsg = info.errorInfo
            extraParams = info.extraParams
        })
    }

    override fun setDebugLog(isDebug: Boolean) {
        ZaltadorCollect.getInstance().setDebugLog(isDebug)
    }

    override fun start() {
        ZaltadorCollect.getInstance().collectStart(context, fill(StartInfo()))
    }

    override fun activate() {
        ZaltadorCollect.getInstance().collectActivate(context, fill(ActivateInfo()).apply {
            advertisementId = gaid()
            sdkChannelCode = projectInfo().channel
            appflyerId = appsflyerProtocol?.getUnigueId() ?: ""
        })
    }

    override fun collectSdkPatchDownload(info: CollectInfo) {
        ZaltadorCollect.getInstance().collectSdkPatchDownload(context, download(info))
    }

    override fun gaid(): String = gaid.ifEmpty { Utils.getGAID(context) }

    /**
     * The answer to the phone state permission (asked at start) lets the collection activate and
     * start, granted or not.
     */
    override fun onRequestPermissionsResult(permissions: Array<out String>, grantResults: IntArray) {
        // Passes "0" whatever grantResults holds. An answer that does not include the phone state
        // permission is ignored.
        if (permissions.contains(Manifest.permission.READ_PHONE_STATE)) {
            CollectionUtil.activateAndStart("0")
        }
    }

    //</editor-fold>

    private fun download(info: CollectInfo): GameDownloadInfo = fill(GameDownloadInfo()).apply {
        eventType = info.eventType
        patchId = info.patchId
        processState = info.processState
        errorCode = info.errorCode
        errorInfo = info.errorInfo
        url = info.url
        extraParams = info.extraParams
    }

    /**
     * The project, account and role fields that every record carries.
     */
    private fun <T : BaseInfo> fill(info: T): T = info.apply {
        // Reads project, account and role state at each call, so every record reflects the state
        // at the moment it is sent.
        sdkVersion = projectInfo().sdkVersion
        // The account uid, else the HWY protocol's uid, else "" when neither exists.
        userId = accountInfo().uid.ifEmpty { hwyProtocol?.uid() ?: "" }
        serverId = roleInfo().serverId
        roleId = roleInfo().id
        adId = gaid()
        appVersion = appTool()?.getAppVersionName() ?: ""
        productId = projectInfo().appId
        sdkChannel = projectInfo().channel
    }
}
