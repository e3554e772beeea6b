/*
 * Connects a channel-router component to the BJMGFSdk singleton. Router lifecycle callbacks go to
 * that SDK, and game actions go straight through to it: login, logout, role entry, level change,
 * invite, Facebook login and the account center. initApplication gives BaseSdkTools the raw
 * parameter map. init then creates the three listener objects, sets the network mode and request
 * domains on BaseSdkTools, and calls initSdk with values taken from params and projectInfo(). The
 * fields userInner and language are shared state: userInner is read only inside init, and language
 * set by setLanguage is later written into payment request parameters. Token and uid are read back
 * from BaseSdkTools' current passport.
 */
package sdk.proxy.component

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration

import com.jalvivel.foundation.bean.AppInfoData
import com.jalvivel.foundation.config.NetWorkEnvConstants
import com.jalvivel.foundation.tools.BaseSdkTools
import com.obbedex.ft_sdk_tw.app.BJMGFSdk
import com.obbedex.ft_sdk_tw.com.qihoo.replugin.utils.WebViewResourceHelper
import com.dratetor.router.component.ExtendChannelComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.protocol.function.HwyProtocol
import com.dratetor.router.protocol.function.ObbProtocol
import com.dratetor.router.utils.Params

import java.util.HashMap

class MysGooglePlayComponent : ExtendChannelComponent(), HwyProtocol {

    private var loginListener: LoginListener? = null
    private var shareListener: ShareListener? = null
    private var hwySdkListener: HwySdkListener? = null
    private var obbProtocol: ObbProtocol? = null
    private var userInner = 0
    private var language = "us"

    override fun initApplication(params: Params) {
        Debugger.info("mys|gameArea:" + projectInfo().area + ",previewenv:" + "")
        Debugger.info("mys|$params")
        try {
            // "p7" is split on backticks and its second part is used, so "a`b" yields "b". With no
            // backtick, index 1 is out of range, and the exception is caught and printed so
            // startup continues. While obbProtocol is null, the safe call skips the whole
            // expression, including the split.
            obbProtocol?.setPublicKey(params.getString("p7").split("`")[1])
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Hands over the whole raw map, not only the keys read in this class.
        BaseSdkTools.getInstance().initParams(params.maps)
    }

    override fun onCreate(activity: Activity, params: Params) {
        Debugger.info("mys|onCreate|$params")
        // Takes the activity from getActivity() rather than from the activity argument.
        WebViewResourceHelper.addChromeResourceIfNeeded(getActivity())
    }

    override fun onResume() {
        Debugger.info("mys|onResume")
        // Each lifecycle forward is skipped when no activity is attached, including onStart and
        // onStop, which pass no activity to the SDK.
        if (getActivity() != null) {
            BJMGFSdk.getDefault().onResume(getActivity())
        }
    }


    override fun onPause() {
        Debugger.info("mys|onPause")
        if (getActivity() != null) {
            BJMGFSdk.getDefault().onPause(getActivity())
        }
    }

    override fun onStop() {
        Debugger.info("mys|onStop")
        if (getActivity() != null) {
            BJMGFSdk.getDefault().onStop()
        }
    }

    override fun onStart() {
        Debugger.info("mys|onStart")
        if (getActivity() != null) {
            BJMGFSdk.getDefault().onStart()
        }
    }

    override fun onDestroy() {
        Debugger.info("mys|onDestroy")
        if (getActivity() != null) {
            BJMGFSdk.getDefault().onDestroy(getActivity())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        if (getActivity() != null) {
            BJMGFSdk.getDefault().onActivityResult(requestCode, resultCode, data)
        }
    }


    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only these three request codes reach BaseSdkTools' permission handler; any other code
        // stops after the superclass call. getActivity()!! throws if no activity is attached at
        // this point.
        if (requestCode == 0x00000c53 || requestCode == 0x00000c54 || requestCode == 0x00000c56) {
            if (BaseSdkTools.getInstance().permission != null) {
                BaseSdkTools.getInstance().permission
                        .handleResult(getActivity()!!, requestCode, permissions, grantResults)
            }
        }
    }


    override fun init(params: Params) {

        Debugger.info("mys|init|params|$params")

        // Listeners are recreated on every init call, so a repeated init replaces the objects
        // given to initSdk. fbLogin passes a null loginListener if it runs before any init.
        hwySdkListener = HwySdkListener()
        shareListener = ShareListener()
        loginListener = LoginListener()

        val appId = params.getString("p1")
        val appKey = params.getString("p2")

        val nIsNewCenter = "1"
        var sdkType = params.getInt("gf_sdk_type")
        val wapRecharge = params.getInt("gf_wap_recharge")
        val platformFlag = params.getInt("gf_platform_flag")
        // Only the exact string "1" selects HTTPS at the setNetWorkProxyEnv call; any other value
        // selects HTTP.
        val isHttps = "1" == params.getString("is_use_https")
        Debugger.info("mys|init|isHttps:$isHttps")
        val customerEmail = params.getString("customer_email")

        AppInfoData.setCustomEmail(customerEmail)
        AppInfoData.setIsOpenThirdLogin(params.getString("open_third_login"))
        Debugger.info("mys|init|customEmail:$customerEmail")

        BaseSdkTools.setNetWorkProxyEnv(if (isHttps) NetWorkEnvConstants.HTTPS else NetWorkEnvConstants.HTTP)
        // Both domain fields of projectInfo() are comma-separated lists, so "a.com,b.com" becomes
        // a two-element array.
        BaseSdkTools.getInstance().sdkFirstRequestUrlsForProduce =
                projectInfo().proDomain.split(",").toTypedArray()
        BaseSdkTools.getInstance().sdkFirstRequestUrlsForTest =
                projectInfo().sitDomain.split(",").toTypedArray()

        val gameCode = projectInfo().appId
        val sdkId = projectInfo().channel
        // Gives 0 when screenOrientation() returns true, and 1 when it returns false or
        // screenTool() is null.
        val nOrientation = if (screenTool()?.screenOrientation() == true) 0 else 1

        // A gf_sdk_type of -1 is replaced by 1; every other value is passed through unchanged.
        if (sdkType == -1) sdkType = 1
        val wap_recharge = wapRecharge
        val m_platformFlag = platformFlag
        Debugger.info("mys|init|activity:" + (getActivity() == null))
        Debugger.info(
                "mys|init|appId=" + appId +
                        ", appKey=" + appKey +
                        ", nOrientation=" +  nOrientation +
                        ", userInner=" + userInner +
                        ",  sdkType=" + sdkType +
                        ", wapRecharge=" + wap_recharge +
                        ", m_platformFlag = " + m_platformFlag +
                        " m_gameCode = " + gameCode +
                        "sdkId=" + sdkId
        )


        // userInner is read here, so setUseInner affects the SDK only if it ran before this call;
        // otherwise 0 is sent.
        BJMGFSdk.getDefault()
                .initSdk(
                        getActivity(),
                        appId,
                        appKey,
                        nIsNewCenter,
                        true,
                        sdkId,
                        nOrientation,
                        hwySdkListener,
                        userInner,
                        0,
                        sdkType,
                        wap_recharge,
                        m_platformFlag,
                        gameCode,
                        shareListener
                )
    }

    override fun login() {
        Debugger.info("mys|login")
        BJMGFSdk.getDefault().login(getActivity())
    }

    override fun logout() {
        Debugger.info("mys|logout")
        BJMGFSdk.getDefault().logout(getActivity())
    }


    override fun zhifuRequestParams(params: HashMap<String, String>) {
        Debugger.info("mys|zhifuRequestParams")
        // Writes the current language into the caller's map under both keys, overwriting existing
        // entries. The value is "us" until setLanguage runs.
        params["local"] = language
        params["adId"] = language
    }


    override fun levelChange(params: Params) {
        // The level comes from roleInfo(); params is not read.
        Debugger.info("levelChange", "levelChange: " + roleInfo().level)
        BJMGFSdk.getDefault().updateLevel(roleInfo().level)
    }

    override fun enterGame(params: Params) {
        Debugger.info("mys|enterGame")
        // All role values come from roleInfo(), not from params. Note that enterGame takes
        // serverName second, not in the order the values are read here.
        val serverId = roleInfo().serverId
        val roleId = roleInfo().id
        val roleName = roleInfo().name
        val roleLevel = roleInfo().level
        val parthId = roleInfo().partyId
        val partyName = roleInfo().party
        val professionId = roleInfo().profession
        val serverName = roleInfo().serverName
        Debugger.info(
                "EnterGame:serverId=" + serverId + ",roleId=" + roleId + ",roleName=" + roleName + ",roleLevel=" + roleLevel +
                        ",parthId=" + parthId + ",partyName=" + partyName + ",professionId=" + professionId + ",serverName = " + serverName
        )
        BJMGFSdk.getDefault()
                .enterGame(
                        serverId,
                        serverName,
                        roleId,
                        roleName,
                        roleLevel,
                        parthId,
                        partyName,
                        professionId
                )
    }

    override fun exitGame() {
        Debugger.info("mys|exitGame")
        BJMGFSdk.getDefault().quit(getActivity())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        BJMGFSdk.getDefault().onConfigurationChanged(newConfig)
    }

    override fun appid(): String {
        return AppInfoData.getAppId()
    }

    override fun token(): String {
        // Returns an empty string when BaseSdkTools has no current passport.
        return if (BaseSdkTools.getInstance().currentPassPort != null) {
            BaseSdkTools.getInstance().currentPassPort.token
        } else {
            ""
        }
    }

    override fun uid(): String {
        return if (BaseSdkTools.getInstance().currentPassPort != null) {
            BaseSdkTools.getInstance().currentPassPort.uid
        } else {
            ""
        }
    }

    override fun uuid(): String {
        // A null uuid is turned into an empty string.
        return AppInfoData.getUuid() ?: ""
    }


    /**
     * 邀请游戏
     */
    fun eventInvite(params: Params) {
        // Both invite values are read from params under these keys and passed to invite unchanged.
        invite(
                params.getString("extend_param_invite_linkurl"),
                params.getString("extend_param_invite_imageurl")
        )
    }

    /**
     * Facebook 登录
     */
    fun eventfblogin(params: Params?) {
        fbLogin()
    }

    /**
     * 个人中心
     */
    fun u2dshowUserHome(params: Params?) {
        showUserHome();
    }

    /**
     * 个人中心
     */
    fun u3dShowUserHome() {
        showUserHome();
    }

    /**
     * facebook 登录 ： u3d
     */
    fun gameFBLogin() {
        fbLogin()
    }

    fun setLanguage(params: Params) {
        // The stored value is also what zhifuRequestParams later writes into payment parameters.
        language = params.getString("language", "game_language")
        Debugger.info("current language is : $language ")
        BJMGFSdk.getDefault().setLanguage(getApplication(), language)
    }

    fun setUseInner(useInner: String?) {
        // A null argument leaves userInner unchanged. A non-numeric string makes parseInt throw
        // NumberFormatException to the caller. The new value only matters for init calls made
        // afterwards.
        useInner ?: return
        userInner = Integer.parseInt(useInner)
    }

    /**
     * 邀请游戏
     */
    fun invite(url: String?, imagePath: String?) {
        BJMGFSdk.getDefault().inviteFriend(url, imagePath)
    }

    /**
     * Facebook 登录
     */
    fun fbLogin() {
        // Uses the loginListener created in init.
        BJMGFSdk.getDefault().facebookLogin(loginListener)
    }

    /**
     * 个人中心
     */
    fun showUserHome() {
        BJMGFSdk.getDefault().openAccountCenter(getActivity())
    }

}
