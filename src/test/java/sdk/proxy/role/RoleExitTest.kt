package sdk.proxy.role

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.os.Process
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.GF.framework.BaseDialog
import com.GF.framework.SDKProxyManager
import com.appsflyer.AppsFlyerLib
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.ReactApplicationContext
import com.dratetor.react.component.AppflyerModule
import com.dratetor.router.extra.gen.component.appsFlyerComponent
import com.dratetor.router.extra.gen.component.rnAppflyerComponent
import com.dratetor.router.internal.EventManage
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.listener.RequestListener
import com.dratetor.router.pool.ProxyPool
import com.jalvivel.foundation.bean.AppGameInfo
import com.obbedex.ft_sdk_tw.app.BJMGFSdk
import com.obbedex.ft_sdk_tw.ui.base.BJMGFExDialog
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess
import java.security.Permission
import sdk.proxy.rn.RnTestHost
import standin.server.GameServer

/**
 * Role info, exit and attribution as a Unity game drives them through SDKProxyManager: the role's events reach the
 * channel and AppsFlyer, the role request reaches the game server, doExit asks before the game closes, and JS reaches
 * AppsFlyer through its module.
 */
@RunWith(RobolectricTestRunner::class)
class RoleExitTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls for up to 10 s, idling the main looper between checks. The last idle and check make a
     * timeout fail as "timed out" rather than return quietly.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(10)
        }
        idle()
        assertTrue("timed out", done())
    }

    /** The game's activity with the channel initialised on it. */
    private fun startChannel(): Activity {
        GameServer.start()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        Proxyer.instance.onCreate(activity)
        Proxyer.instance.init(mapOf())
        // Init finishes through the main looper, so the activity is only known to the channel SDK
        // after some waiting.
        waitFor { BJMGFSdk.getDefault().activity === activity }
        return activity
    }

    /**
     * eventData travels as a JSON string inside the message, so toJSONString quotes and escapes
     * it: {"Name":"EnterGame"} is sent as "{\"Name\":\"EnterGame\"}".
     */
    private fun unity(eventName: String, eventData: String) =
        SDKProxyManager.SendToSDKProxy("{\"eventName\":\"$eventName\",\"eventData\":${com.alibaba.fastjson.JSON.toJSONString(eventData)}}")

    @Test
    fun updateRoleInfoReachesTheChannelAndAppsFlyer() {
        startChannel()
        // The channel's packaging switches AppsFlyer on, as its plugins list does.
        appsFlyerComponent.status = true
        // Cleared so that single() counts only this test's events.
        AppsFlyerLib.loggedEvents.clear()
        SDKProxyManager.SetSDKValue("serverID", "s-1")
        SDKProxyManager.SetSDKValue("roleID", "role-7")
        SDKProxyManager.SetSDKValue("roleName", "Hero")
        SDKProxyManager.SetSDKValue("roleLevel", "12")

        // Both events update the role, but only CreateRole may log createrole; single() fails on a
        // second one.
        unity("updateRoleInfo", "{\"Name\":\"CreateRole\"}")
        unity("updateRoleInfo", "{\"Name\":\"EnterGame\"}")
        idle()

        assertEquals("role-7", AppGameInfo.getInstance().roleId)
        assertEquals("s-1", AppGameInfo.getInstance().serverId)
        val created = AppsFlyerLib.loggedEvents.single { it.name == "createrole" }
        assertEquals("role-7", created.values["af_role_id"])
    }

    @Test
    fun theRoleRequestAsksTheGameServerForTheRoleOfTheServerSet() {
        startChannel()
        SDKProxyManager.SetSDKValue("serverID", "s-2")
        var answer: String? = null
        // Resets the answer first, so waitFor waits for this request's answer and not the one
        // before.
        fun askRole() {
            answer = null
            EventManage.instance.roleInfoRequest("u-9", object : RequestListener {
                override fun onSuccess(response: String) { answer = response }
                override fun onFailure(response: Any?, e: Exception) { answer = "failed: $e" }
            })
            waitFor { answer != null }
        }
        askRole()

        val request = GameServer.last("queryHorsewarRoleInfo.do")!!
        assertEquals("s-2", request.param("sid"))
        assertEquals("u-9", request.param("uid"))
        assertEquals("r-u-9", com.alibaba.fastjson.JSON.parseObject(answer).getJSONObject("obj").getString("roleId"))

        // A game server that fails on every domain gets a failure answer, and the next request asks the domains again.
        val roleRoute = GameServer.route("queryHorsewarRoleInfo.do") { throw IllegalStateException("server down") }
        try {
            askRole()
            assertTrue(answer!!.startsWith("failed"))
        } finally {
            GameServer.route("queryHorsewarRoleInfo.do", roleRoute)
        }
        // The earlier failure is not kept: this request reaches the server again and succeeds.
        askRole()
        assertEquals("r-u-9", com.alibaba.fastjson.JSON.parseObject(answer).getJSONObject("obj").getString("roleId"))
    }

    private fun View.click(name: String) =
        findViewById<View>(resources.getIdentifier(name, "id", context.packageName)).performClick()

    @Test
    fun doExitAsksOnTheChannelsQuitPageAndCancellingKeepsTheGame() {
        val activity = startChannel()
        Thread.sleep(600)
        unity("doExit", "")
        idle()
        val cancelled = ShadowDialog.getLatestDialog() as BJMGFExDialog
        assertEquals(2, cancelled.pageType)
        cancelled.window!!.decorView.click("bjmgf_sdk_logout_cancel")
        idle()
        assertFalse(cancelled.isShowing)
        assertFalse(activity.isFinishing)

        Thread.sleep(600)
        unity("doExit", "")
        idle()
        val quit = ShadowDialog.getLatestDialog() as BJMGFExDialog
        // Quitting ends the process with System.exit; the test's JVM is kept by refusing that last step.
        System.setSecurityManager(object : SecurityManager() {
            // Everything but exit is allowed, so the test keeps working and can remove this
            // manager again.
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        // The SecurityException thrown by exit is swallowed; the finish and the kill are checked
        // below.
        try {
            quit.window!!.decorView.click("bjmgf_sdk_logout_quit")
            idle()
        } catch (e: SecurityException) {
        } finally {
            // Removed in the finally, so no later test runs under a manager that refuses exit.
            System.setSecurityManager(null)
        }
        assertTrue(activity.isFinishing)
        // ShadowProcess records the kill instead of ending the test's process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }

    @Test
    fun aChannelWithoutItsOwnExitAsksThroughTheExitDialogAndRepliesToUnity() {
        // No startChannel here, so the exit question comes from the framework's own dialog.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        Proxyer.instance.onCreate(activity)
        EventManage.instance.exitGame()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as BaseDialog
        assertEquals("Exit game", dialog.findViewById<TextView>(bjm.brivadex.R.id.tv_no_back_title).text.toString())
        assertEquals("Do you want to leave the game?", dialog.findViewById<TextView>(bjm.brivadex.R.id.tv_no_back_message).text.toString())
        dialog.findViewById<Button>(bjm.brivadex.R.id.btn_no_back_negativeButton).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertFalse(activity.isFinishing)

        // ProxyPool outlives the test, so enterType goes back to 0 in the finally.
        val projectInfo = ProxyPool.instance.projectInfo
        projectInfo.enterType = 1
        try {
            SDKProxyManager.setActivity(activity)
            // Cleared so that single() sees only the doExit reply.
            UnityPlayer.sentMessages.clear()
            EventManage.instance.exitGame()
            idle()
            // The JSON message is the third element of each sent message.
            val reply = com.alibaba.fastjson.JSON.parseObject(UnityPlayer.sentMessages.single()[2])
            assertEquals("doExit", reply.getString("eventName"))
            assertEquals("100", reply.getJSONObject("eventData").getString("code"))
        } finally {
            projectInfo.enterType = 0
        }
    }

    @Test
    fun appsFlyerModuleAnswersJs() {
        val app = RuntimeEnvironment.getApplication()
        val module = (rnAppflyerComponent.getReactPackage() as ReactPackage)
            .createNativeModules(ReactApplicationContext(app)).single() as AppflyerModule
        val id = RnTestHost.RecordingPromise()
        module.getUnigueId(id)
        // The promise resolves to AppsFlyer's own UID for this app.
        assertEquals(AppsFlyerLib.getInstance().getAppsFlyerUID(app), id.await().value)

        AppsFlyerLib.loggedEvents.clear()
        module.createRole()
        assertEquals(listOf("createrole"), AppsFlyerLib.loggedEvents.map { it.name })
    }
}
