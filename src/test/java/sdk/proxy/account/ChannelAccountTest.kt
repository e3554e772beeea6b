package sdk.proxy.account

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.GF.framework.YCBasic
import com.alibaba.fastjson.JSON
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.pool.ProxyPool
import com.unity3d.player.UnityPlayer
import com.dratetor.router.listener.ComponentBasicEventListener
import com.dratetor.router.listener.RequestListener
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.PurchaseInfo
import com.dratetor.router.utils.Params
import com.jalvivel.foundation.tools.BaseSdkTools
import com.jalvivel.foundation.ui.activity.BJMGFActivity
import com.jalvivel.foundation.widget.ClearEditTextAccHint
import com.jalvivel.foundation.widget.ClearEditTextFullScreen
import com.jalvivel.foundation.widget.EditTextWithVisPwdFullScreen
import com.obbedex.ft_sdk_tw.app.BJMGFSdk
import com.obbedex.ft_sdk_tw.app.tools.BJMGFSDKTools
import com.obbedex.ft_sdk_tw.ui.base.BJMGFExDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.AccountRoutes
import standin.server.GameServer

/**
 * The channel's jobs as the game drives them through Proxyer: init, the login screen, account login,
 * logout and the user centre, against the account server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ChannelAccountTest {

    /** The game's side of the router: what the channel reported. */
    private class GameEvents : ComponentBasicEventListener {
        /**
         * Only init, login and logout are recorded; the test reads them after waitFor.
         */
        var inits = 0
        var logouts = 0
        var login: ChannelInfo? = null
        override fun initSuccess(params: Params) { inits++ }
        override fun initError(params: Params) {}
        override fun loginSuccess(accountInfo: ChannelInfo) { login = accountInfo }
        override fun loginFail(msg: String) {}
        override fun logout() { logouts++ }
        override fun exitGame() {}
        override fun registerPush(token: String) {}
        override fun roleInfoRequest(uid: String, listener: RequestListener) {}
        override fun payRequest(params: Map<String, String>, listener: RequestListener) {}
        override fun zhifuSuccess(info: PurchaseInfo) {}
        override fun zhifuFail(info: PurchaseInfo) {}
        override fun loginRequest(params: Map<String, String>, listener: RequestListener) {}
        override fun checkImprestRequest(params: Map<String, String>, listener: RequestListener) {}
        override fun onCertSuccessAdult() {}
        override fun onCertSuccessYoung() {}
        override fun onCertSuccessNonage() {}
    }

    private val events = GameEvents()
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        GameServer.start()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // onCreate comes first so the SDK has an activity for the logout and the listener below.
        Proxyer.instance.onCreate(activity)
        // A user still online from an earlier test is logged out before this one's events count.
        BJMGFSdk.getDefault().logout(activity)
        // Set after the logout, so setUp's logout is never counted in events.logouts.
        Proxyer.instance.setComponentBasicEventListener(events)
    }

    /**
     * Idles the main looper until done or 10 seconds pass, then idles once more so that posted
     * work runs before the final check. On a timeout it prints the paths received and the latest
     * toast.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
        if (!done()) println("DEBUG received=" + GameServer.received().map { it.path } + " toast=" + ShadowToast.getTextOfLatestToast())
        assertTrue("timed out", done())
    }

    private fun initChannel() {
        Proxyer.instance.init(mapOf())
        waitFor { events.inits > 0 }
    }

    /** The game's login call, after the SDK's guard against repeated taps has passed. */
    private fun openLogin(): BJMGFExDialog {
        // Tests call this right after init or another SDK call; without the pause the login call
        // could be dropped.
        Thread.sleep(600)
        Proxyer.instance.login(null)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as BJMGFExDialog
        // The account button looked up below belongs to this page type.
        assertEquals(7, dialog.pageType)
        return dialog
    }

    /**
     * getIdentifier gives 0 for an unknown name and findViewById(0) gives null, so T may be
     * nullable.
     */
    private fun <T : View?> View.find(name: String): T =
        findViewById(resources.getIdentifier(name, "id", context.packageName))

    private fun loginWithAccount(account: String, password: String) {
        val dialog = openLogin()
        dialog.window!!.decorView.find<Button>("bjmgf_sdk_login_init_account_btn").performClick()
        val page = dialog.window!!.decorView
        page.find<ClearEditTextAccHint>("bjmgf_sdk_account_login_nameEditTextId").setEditText(account)
        page.find<EditTextWithVisPwdFullScreen>("bjmgf_sdk_account_login_passwordEditTextId").setEditText(password)
        page.find<Button>("bjmgf_sdk_account_login_buttonId").performClick()
        waitFor { events.login != null }
    }

    @Test
    fun initRequestsTheConfigAndInitAndRepliesInitFinished() {
        initChannel()

        assertEquals(1, events.inits)
        assertEquals("10001", GameServer.last("/gf/sdk/init.do")!!.param("appid"))
        assertNotNull(GameServer.last("/gf/config/10001/domain.json"))
    }

    @Test
    fun loginShowsTheLoginScreen() {
        initChannel()
        val dialog = openLogin()

        assertTrue(dialog.isShowing)
        val page = dialog.window!!.decorView
        assertEquals("Log in with account", page.find<Button>("bjmgf_sdk_login_init_account_btn").text.toString())
        assertEquals(View.VISIBLE, page.find<View>("bjmgf_sdk_login_init_guest_btn").visibility)
    }

    @Test
    fun accountAndPasswordLogInThroughTheAccountServerAndTheEmptyPasswordIsRefused() {
        // A fresh name on each run keeps tests from sharing accounts on the server.
        val account = "tester" + System.nanoTime()
        initChannel()
        val dialog = openLogin()
        dialog.window!!.decorView.find<Button>("bjmgf_sdk_login_init_account_btn").performClick()
        val page = dialog.window!!.decorView
        page.find<ClearEditTextAccHint>("bjmgf_sdk_account_login_nameEditTextId").setEditText(account)
        page.find<Button>("bjmgf_sdk_account_login_buttonId").performClick()

        // Refused before any request: no accountLogin.do with this account reached the server.
        assertEquals("Please enter your password.", ShadowToast.getTextOfLatestToast())
        assertNull(GameServer.last("/gf/pp/sdk/accountLogin.do")?.takeIf { it.param("pp") == account })

        page.find<EditTextWithVisPwdFullScreen>("bjmgf_sdk_account_login_passwordEditTextId").setEditText("secret1")
        page.find<Button>("bjmgf_sdk_account_login_buttonId").performClick()
        waitFor { events.login != null }

        val request = GameServer.last("/gf/pp/sdk/accountLogin.do")!!
        assertEquals(account, request.param("pp"))
        assertEquals("secret1", request.param("pwd"))
        val passPort = BaseSdkTools.getInstance().currentPassPort
        assertEquals(account, passPort.pp)
        // The game receives the uid and token of the pass port the SDK stored.
        assertEquals(passPort.uid, events.login!!.uid)
        assertEquals(passPort.token, events.login!!.token)
        assertTrue(events.login!!.token.isNotEmpty())
        assertEquals("account", events.login!!.loginType)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun channelLoginGoesThroughTheGameServerToTheGame() {
        val projectInfo = ProxyPool.instance.projectInfo
        // enterType 1 sends login on through the game server's login.do. It is restored in finally
        // so other tests keep their flow.
        val enterType = projectInfo.enterType
        projectInfo.enterType = 1
        try {
            // YCBasic's listener forwards to the engine, so results are read from UnityPlayer's
            // messages.
            Proxyer.instance.setComponentBasicEventListener(YCBasic.getInstance().listener!!)
            Proxyer.instance.init(mapOf())
            waitFor { UnityPlayer.sentMessages.any { it.joinToString().contains("initSdk_Success") } }
            // Cleared so the doLogin check sees only this login's messages.
            UnityPlayer.sentMessages.clear()
            val dialog = openLogin()
            dialog.window!!.decorView.find<Button>("bjmgf_sdk_login_init_account_btn").performClick()
            val page = dialog.window!!.decorView
            page.find<ClearEditTextAccHint>("bjmgf_sdk_account_login_nameEditTextId").setEditText("tester" + System.nanoTime())
            page.find<EditTextWithVisPwdFullScreen>("bjmgf_sdk_account_login_passwordEditTextId").setEditText("secret1")
            page.find<Button>("bjmgf_sdk_account_login_buttonId").performClick()
            waitFor { UnityPlayer.sentMessages.any { it.joinToString().contains("doLogin") } }

            // The SDK's token is passed to the game server as pword.
            assertEquals(BaseSdkTools.getInstance().currentPassPort.token, GameServer.last("login.do")!!.param("pword"))
            // The last element of the message holds the JSON reply.
            val reply = JSON.parseObject(UnityPlayer.sentMessages.last { it.joinToString().contains("doLogin") }.last())
            assertEquals("100", reply.getJSONObject("eventData").getString("code"))
        } finally {
            projectInfo.enterType = enterType
        }
    }

    @Test
    fun logoutRepliesLoggedOut() {
        initChannel()
        loginWithAccount("tester" + System.nanoTime(), "secret1")

        Proxyer.instance.logout()
        shadowOf(Looper.getMainLooper()).idle()

        // Exactly one, because setUp's logout ran before the listener was set.
        assertEquals(1, events.logouts)
        assertFalse(BJMGFSDKTools.getInstance().isCurrUserStatusOnLine)
        assertNull(BaseSdkTools.getInstance().currentPassPort)
    }

    @Test
    fun userCentreBindsAnEmailAndChangesThePassword() {
        val account = "tester" + System.nanoTime()
        val email = "$account@example.com"
        initChannel()
        loginWithAccount(account, "secret1")

        Proxyer.instance.eventHandler("doShowUserHome")
        shadowOf(Looper.getMainLooper()).idle()
        // doShowUserHome only starts BJMGFActivity; the test builds it from the started intent.
        val centre = Robolectric.buildActivity(BJMGFActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val root = centre.window.decorView
        // The centre's pages need the account info from info.do before they are used.
        waitFor { GameServer.last("/gf/pp/sdk/info.do") != null }

        root.find<RelativeLayout>("ft_component_account_float_account_manager_modifyEmailLlId").performClick()
        root.find<RelativeLayout>("ft_component_bind_other_acc_bind_other_account_email").performClick()
        root.find<ClearEditTextFullScreen>("ft_component_bind_email_float_account_manager_bindemail_editTextId_email").setEditText(email)
        root.find<Button>("ft_component_bind_email_float_account_manager_bindemail_getId").performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "The verification code was sent to your e-mail." }
        root.find<ClearEditTextFullScreen>("ft_component_bind_email_float_account_manager_bindemail_editTextId_checkcode")
            .setEditText(AccountRoutes.verifyCode(email))
        root.find<Button>("ft_component_bind_email_float_account_manager_bindemail_ok").performClick()
        // The bound email shows once the page refreshes; until then the view may be missing, hence
        // the nullable find.
        waitFor {
            root.find<TextView?>("ft_component_account_float_account_manager_unbindOtherAccTextViewId")?.text?.toString() == email
        }
        assertEquals(email, GameServer.last("/gf/pp/sdk/emailBind.do")!!.param("email"))

        root.find<RelativeLayout>("ft_component_account_float_account_manager_modifyPwdLlId").performClick()
        root.find<EditTextWithVisPwdFullScreen>("ft_component_modify_pwd_float_account_manager_modifypwd_oldPwdEditTextId").setEditText("secret1")
        root.find<EditTextWithVisPwdFullScreen>("ft_component_modify_pwd_float_account_manager_modifypwd_newPwdEditTextId").setEditText("secret2")
        root.find<EditTextWithVisPwdFullScreen>("ft_component_modify_pwd_float_account_manager_modifypwd_newConfirmPwdEditTextId").setEditText("secret2")
        root.find<Button>("ft_component_modify_pwd_float_account_manager_modifypwd_buttonId").performClick()
        // Changing the password logs the user out and finishes the centre, as asserted below.
        waitFor { events.logouts > 0 }

        val request = GameServer.last("/gf/pp/sdk/changePwd.do")!!
        assertEquals("secret1", request.param("oldPwd"))
        assertEquals("secret2", request.param("newPwd"))
        assertTrue(centre.isFinishing)
        assertFalse(BJMGFSDKTools.getInstance().isCurrUserStatusOnLine)
    }
}
