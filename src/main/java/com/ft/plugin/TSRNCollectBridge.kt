/*
 * Exposes a React Native native module that turns JavaScript calls into ZaltadorCollect analytics
 * reports. The setter methods store session values such as account, channel, ad id, server, role
 * and union in private string fields. Each event method builds a new info object, copies in the
 * stored fields it needs plus its own arguments, and passes it with the React application context
 * to the ZaltadorCollect singleton. The fields start as empty strings, so the setters must run
 * before an event for that event to carry real values. The app version is read from
 * ToolHelper.appTool() each time an event is sent, not stored.
 */
package com.ft.plugin

import com.zaltador.collect.ZaltadorCollect
import com.zaltador.collect.config.LocalEnvConstants
import com.zaltador.collect.info.impl.ActivateInfo
import com.zaltador.collect.info.impl.CreateInfo
import com.zaltador.collect.info.impl.EventInfo
import com.zaltador.collect.info.impl.GameDownloadInfo
import com.zaltador.collect.info.impl.GameLoginInfo
import com.zaltador.collect.info.impl.GameStartInfo
import com.zaltador.collect.info.impl.NetWorkErrorInfo
import com.zaltador.collect.info.impl.SDKLoginInfo
import com.zaltador.collect.info.impl.StartInfo
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger

/**
 * Holds no lock or queue: every event reads whatever the fields hold at the moment it runs, so a
 * setter called after an event does not change what that event already sent.
 */
class TSRNCollectBridge(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    /**
     * Session state shared by all event methods; each field is written only by its setter and read
     * when an info object is filled, defaulting to "" until set.
     */
    private var ftAccountID: String = ""
    private var ftChannelCode: String = ""
    private var ftAdID: String = ""
    private var ftThirdSdkVersion: String = ""
    private var ftAccountName: String = ""
    private var ftServerID: String = ""
    private var ftRoleID: String = ""
    private var ftRoleName: String = ""
    private var ftRoleLevel: String = ""
    private var ftRoleProfession: String = ""
    private var ftUnionID: String = ""
    private var ftUnionName: String = ""
    private var ftProductID: String = ""
    private var ftGameLanguage: String = ""
    private var ftSDKUuid: String = ""
    private var ftGameRegion: String = ""
    private var ftAppsfleyID: String = ""
    val TAG = "Collect"

    @ReactMethod
    fun activateCollectEvent() {
        // Activation report: it copies ad id, product, channel, SDK version and ftAppsfleyID;
        // appVersion uses a safe call, so a null appTool() leaves it null instead of throwing.
        Debugger.info("oldcollect activate")
        val activateInfo = ActivateInfo()
        activateInfo.advertisementId = ftAdID
        activateInfo.productId = ftProductID
        activateInfo.sdkChannelCode = ftChannelCode
        activateInfo.sdkVersion = ftThirdSdkVersion
        activateInfo.appVersion = ToolHelper.appTool()?.getAppVersionName()
        activateInfo.appflyerId = ftAppsfleyID
        ZaltadorCollect.getInstance().collectActivate(reactApplicationContext, activateInfo);
    }

    @ReactMethod
    fun startCollectEvent() {
        Debugger.info("oldcollect collectStart")
        // Start report carries only SDK version, ad id and app version, none of the account,
        // server or role fields.
        val startInfo = StartInfo()
        startInfo.sdkVersion = ftThirdSdkVersion
        startInfo.adId = ftAdID
        startInfo.appVersion = ToolHelper.appTool()?.getAppVersionName()
        ZaltadorCollect.getInstance().collectStart(reactApplicationContext, startInfo);
    }

    @ReactMethod
    fun sdkLoginWithLoginTypeEvent(loginType: String) {
        // Catches any Exception, including the NullPointerException that appTool()!! throws when
        // it returns null; the stack trace is printed and no SDK login report is sent.
        try {
            Debugger.info("sdk login finish info")
            val sdkLoginInfo = SDKLoginInfo()
            sdkLoginInfo.sdkVersion = ftThirdSdkVersion
            // loginType is the caller's string passed through unchanged, unlike
            // gameLoginCollectEventType, which fixes it.
            sdkLoginInfo.loginType = loginType
            sdkLoginInfo.userId = ftAccountID
            sdkLoginInfo.appVersion = ToolHelper.appTool()!!.getAppVersionName()
            sdkLoginInfo.productId = ftProductID
            sdkLoginInfo.adId = ftAdID
            sdkLoginInfo.sdkChannel = ftChannelCode
            // Domestic builds report the channel code, others the AppsFlyer id
            if (ZaltadorCollect.getInstance().localEnvConstants == LocalEnvConstants.DOMESTIC) {
                sdkLoginInfo.setExtendE5(ftChannelCode)
            } else {
                sdkLoginInfo.setExtendE5(ftAppsfleyID)
            }
            ZaltadorCollect.getInstance().collectSDKLogin(reactApplicationContext, sdkLoginInfo)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @ReactMethod
    fun createRoleCollectEvent() {
        Debugger.info("create role finish info ")
        // Role creation report: it sends account, server and role ids as stored, so
        // setCollectServerID and setCollectRoleID must run first or the report carries empty
        // strings.
        val createRoleInfo = CreateInfo()
        createRoleInfo.userId = ftAccountID
        createRoleInfo.serverId = ftServerID
        createRoleInfo.roleId = ftRoleID
        createRoleInfo.adId = ftAdID
        createRoleInfo.sdkVersion = ftThirdSdkVersion
        createRoleInfo.appflyerId = ftAppsfleyID
        ZaltadorCollect.getInstance().collectCreateRole(reactApplicationContext, createRoleInfo)
    }

    @ReactMethod
    fun gameLoginCollectEvent() {
        Debugger.info("game login finish info ")
        val gameLoginInfo = GameLoginInfo()
        gameLoginInfo.userId = ftAccountID
        // loginType is the fixed string "8" here, not a parameter.
        gameLoginInfo.loginType = "8"
        gameLoginInfo.serverId = ftServerID
        gameLoginInfo.roleId = ftRoleID
        gameLoginInfo.unionId = ftUnionID
        gameLoginInfo.unionName = ftUnionName
        gameLoginInfo.roleLevel = ftRoleLevel
        gameLoginInfo.sdkVersion = ftThirdSdkVersion
        gameLoginInfo.roleProfession = ftRoleProfession
        gameLoginInfo.adId = ftAdID
        // Region goes into extend E3, and E5 always holds ftAppsfleyID, with no domestic check
        // unlike the SDK login event.
        gameLoginInfo.setExtendE3(ftGameRegion)
        gameLoginInfo.setExtendE5(ftAppsfleyID)
        ZaltadorCollect.getInstance().collectGameLogin(reactApplicationContext, gameLoginInfo)
    }

    @ReactMethod
    fun gamePatchDownloadCollectEventType(
        eventType: String,
        patchId: String,
        processState: String,
        errorCode: String,
        url: String,
        extraParams: String
    ) {
        Debugger.info("game downloadpatch finish info ")
        // The six arguments are copied straight in; errorInfo is always "" because no argument
        // supplies it, and the rest comes from stored session fields.
        val gameDownloadInfo = GameDownloadInfo()
        gameDownloadInfo.eventType = eventType
        gameDownloadInfo.patchId = patchId
        gameDownloadInfo.processState = processState
        gameDownloadInfo.errorCode = errorCode
        gameDownloadInfo.errorInfo = ""
        gameDownloadInfo.url = url
        gameDownloadInfo.extraParams = extraParams
        gameDownloadInfo.adId = ftAdID
        // appTool() is asserted non-null; a null throws NullPointerException out of this method
        // before collectGameDownload is reached.
        gameDownloadInfo.appVersion = ToolHelper.appTool()!!.getAppVersionName()
        gameDownloadInfo.productId = ftProductID
        gameDownloadInfo.sdkChannel = ftChannelCode
        gameDownloadInfo.userId = ftAccountID
        gameDownloadInfo.sdkVersion = ftThirdSdkVersion
        gameDownloadInfo.serverId = ftServerID
        gameDownloadInfo.roleId = ftRoleID
        ZaltadorCollect.getInstance().collectGameDownload(reactApplicationContext, gameDownloadInfo)
    }

    @ReactMethod
    fun sdkPatchDownloadCollectEventType(
        eventType: String,
        patchId: String,
        processState: String,
        errorCode: String,
        url: String,
        extraParams: String
    ) {
        // Builds the same GameDownloadInfo as gamePatchDownloadCollectEventType but sends it
        // through collectSdkPatchDownload, and any exception, including a null appTool(), is
        // printed and dropped.
        try {
            Debugger.info("sdk downloadpatch finish info ")
            val gameDownloadInfo = GameDownloadInfo()
            gameDownloadInfo.eventType = eventType
            gameDownloadInfo.patchId = patchId
            gameDownloadInfo.processState = processState
            gameDownloadInfo.errorCode = errorCode
            gameDownloadInfo.errorInfo = ""
            gameDownloadInfo.url = url
            gameDownloadInfo.extraParams = extraParams
            gameDownloadInfo.adId = ftAdID
            gameDownloadInfo.appVersion = ToolHelper.appTool()!!.getAppVersionName()
            gameDownloadInfo.productId = ftProductID
            gameDownloadInfo.sdkChannel = ftChannelCode
            gameDownloadInfo.userId = ftAccountID
            gameDownloadInfo.sdkVersion = ftThirdSdkVersion
            gameDownloadInfo.serverId = ftServerID
            gameDownloadInfo.roleId = ftRoleID
            ZaltadorCollect.getInstance().collectSdkPatchDownload(reactApplicationContext, gameDownloadInfo)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @ReactMethod
    fun gameResumeCollectEventType(
        eventId: String,
        startUpType: String,
        errorCode: String,
        errorInfo: String,
        url: String,
        extraParams: String
    ) {
        Debugger.info("game startprocess finish info ")
        // Reports start-up progress through GameStartInfo and collectGameStart; unlike the
        // download events, the caller supplies errorInfo here.
        val gameStartInfo = GameStartInfo()
        gameStartInfo.eventId = eventId
        gameStartInfo.startUpType = startUpType
        gameStartInfo.errorCode = errorCode
        gameStartInfo.errorInfo = errorInfo
        gameStartInfo.url = url
        gameStartInfo.extraParams = extraParams
        gameStartInfo.adId = ftAdID
        // Safe call: a null appTool() leaves appVersion null rather than throwing.
        gameStartInfo.appVersion = ToolHelper.appTool()?.getAppVersionName()
        gameStartInfo.productId = ftProductID
        gameStartInfo.sdkChannel = ftChannelCode
        gameStartInfo.userId = ftAccountID
        gameStartInfo.sdkVersion = ftThirdSdkVersion
        gameStartInfo.serverId = ftServerID
        gameStartInfo.roleId = ftRoleID
        ZaltadorCollect.getInstance().collectGameStart(reactApplicationContext, gameStartInfo)
    }

    @ReactMethod
    fun netWorkErrorWithErrorUrlEvent(errorUrl: String, errorCode: String, errorInfo: String, accessType: String) {
        Debugger.info("collectError finish info")
        // The argument order differs from the field order: accessType, the last argument, becomes
        // askType, errorUrl becomes askUrl, and errorInfo becomes errorMsg.
        val netWorkErrorInfo = NetWorkErrorInfo()
        netWorkErrorInfo.askType = accessType
        netWorkErrorInfo.askUrl = errorUrl
        netWorkErrorInfo.errorCode = errorCode
        netWorkErrorInfo.errorMsg = errorInfo
        netWorkErrorInfo.sdkVersion = ftThirdSdkVersion
        netWorkErrorInfo.sdkChannel = ftChannelCode
        netWorkErrorInfo.adId = ftAdID
        netWorkErrorInfo.userId = ftAccountID
        netWorkErrorInfo.serverId = ftServerID
        netWorkErrorInfo.roleId = ftRoleID
        ZaltadorCollect.getInstance().collectNetWorkError(reactApplicationContext, netWorkErrorInfo)
    }

    @ReactMethod
    fun eventClickedWithModuleID(moduleID: String, pageID: String, buttonID: String, extraParams: String, ppi: String, url: String) {
        Debugger.info("collectevent finish info ")
        // Maps click data onto short field names: pd is product id, ep the page, ed the module, eb
        // the button and au the url.
        val eventInfo = EventInfo()
        eventInfo.sdkVersion = ftThirdSdkVersion
        eventInfo.userId = ftAccountID
        eventInfo.sdkChannelCode = ftChannelCode
        eventInfo.pd = ftProductID
        eventInfo.ep = pageID
        eventInfo.ed = moduleID
        eventInfo.eb = buttonID
        eventInfo.ppi = ppi
        eventInfo.au = url
        // extraParams is written twice, into eone and into extraParams, so both carry the same
        // string.
        eventInfo.eone = extraParams
        eventInfo.extraParams = extraParams
        eventInfo.adId = ftAdID
        eventInfo.serverId = ftServerID
        eventInfo.roleId = ftRoleID
        ZaltadorCollect.getInstance().collectEvent(reactApplicationContext, eventInfo)
    }

    @ReactMethod
    fun setCollectGameLanguage(language: String) {
        // Each setter overwrites its field with no checks; an empty string is stored as given, and
        // only events sent later see the new value.
        ftGameLanguage = language
    }

    @ReactMethod
    fun setCollectSDKUuid(uuid: String) {
        ftSDKUuid = uuid
    }

    @ReactMethod
    fun setCollectAccountID(accountID: String) {
        ftAccountID = accountID
    }

    @ReactMethod
    fun setCollectProductID(productID: String) {
        ftProductID = productID
    }

    @ReactMethod
    fun setCollectChannelCode(channelCode: String) {
        ftChannelCode = channelCode
    }

    @ReactMethod
    fun setCollectAdID(adID: String) {
        ftAdID = adID
    }

    @ReactMethod
    fun setCollectThirdSdkVersion(sdkVersion: String) {
        ftThirdSdkVersion = sdkVersion
    }

    @ReactMethod
    fun setCollectAccountName(accountName: String) {
        ftAccountName = accountName
    }

    @ReactMethod
    fun setCollectServerID(serverID: String) {
        // ftServerID is also written by assisTantLoginWithServerID, so whichever of the two runs
        // last decides the server id in later events.
        ftServerID = serverID
    }

    @ReactMethod
    fun setCollectRoleID(roleID: String) {
        ftRoleID = roleID
    }

    @ReactMethod
    fun setCollectRoleLevel(roleLevel: String) {
        ftRoleLevel = roleLevel
    }

    @ReactMethod
    fun setCollectRoleProfession(roleProfession: String) {
        ftRoleProfession = roleProfession
    }

    @ReactMethod
    fun setCollectUnionID(unionID: String) {
        ftUnionID = unionID
    }

    @ReactMethod
    fun setCollectUnionName(unionName: String) {
        ftUnionName = unionName
    }

    @ReactMethod
    fun setGameRegion(gameRegion: String) {
        ftGameRegion = gameRegion
    }

    @ReactMethod
    fun assisTantLoginWithServerID(serverID: String) {
        ftServerID = serverID
    }

    @ReactMethod
    fun setAppsFlyerUID(afID: String) {
        // Feeds appflyerId in activation and role creation, extend E5 in game login, and E5 in SDK
        // login outside domestic builds.
        ftAppsfleyID = afID
    }

    override fun getName(): String {
        // JavaScript reaches this module as NativeModules.TSRNCollectBridge, so renaming this
        // string breaks every call from the script side.
        return "TSRNCollectBridge"
    }

    @ReactMethod
    fun setCollectRequestURLType(type: String) {
    }

    @ReactMethod
    fun modWillEnterForeground() {
    }

    @ReactMethod
    fun modDidEnterBackground() {
    }

    @ReactMethod
    fun setCollectSDKIsOnZhiFuState(State: String) {
    }

    @ReactMethod
    fun setCollectConfig(configParam: ReadableMap) {
    }

    @ReactMethod
    fun setGameFriendInitParams(initParams: ReadableMap) {
    }

    @ReactMethod
    fun setGameFriendFirstClientParams(firstClientParams: ReadableMap) {
    }

    @ReactMethod
    fun reportShopItemsCurrency(paramsStr: String) {
    }

    @ReactMethod
    fun setRealNameAuthType(realNameAuthType: String) {
    }
}
