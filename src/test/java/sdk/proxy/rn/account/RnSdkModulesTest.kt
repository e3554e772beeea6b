/*
 * Calls RnSdkModule and RnSdkDockModule as JS would, each test on a fresh game from @Before. The
 * first test saves accounts, reads them back, logs out and converts dates. The second answers the
 * native dialogs and reads the screen size. The third checks when the dock shows and where its
 * account entry's tap goes in RN mode. onBridgeThread is used where a call posts work to the main
 * thread and needs it done, because a plain call from the test thread would not run it. The
 * BaseSdkTools singleton carries the online flag and passport between calls, so tests reset it
 * with switchAccount where it matters.
 */
package sdk.proxy.rn.account

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import com.alibaba.fastjson.JSON
import com.dratetor.react.component.sdk.mys.RnSdkDockModule
import com.dratetor.react.component.sdk.mys.RnSdkModule
import com.dratetor.router.launcher.Proxyer
import com.facebook.react.bridge.ReadableMap
import com.jalvivel.foundation.tools.BaseSdkTools
import com.obbedex.ft_sdk_tw.app.BJMGFSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.zaltador.publish.PublishActivity
import sdk.proxy.rn.RnTestHost
import sdk.proxy.rn.RnTestHost.RecordingPromise
import sdk.proxy.rn.RnTestHost.ask
import sdk.proxy.rn.share.emitted

/**
 * JS's calls on the account SDK module (RnSdkModule) and its dock (RnSdkDockModule).
 */
@RunWith(RobolectricTestRunner::class)
class RnSdkModulesTest {

    private lateinit var game: PublishActivity

    @Before
    fun startGame() {
        game = RnTestHost.startGame()
    }

    /**
     * The module is looked up on each use, so it always belongs to the host started for the
     * current test.
     */
    private val sdk get() = RnTestHost.catalyst.getNativeModule("RnSdkModule") as RnSdkModule

    /** Runs a call as the bridge thread does, while the main thread serves the calls it posts there. */
    private fun onBridgeThread(call: () -> Unit) {
        // The call runs on its own thread while the test thread idles the main looper between 20
        // ms joins, until that thread ends.
        val bridge = Thread(call).apply { start() }
        while (bridge.isAlive) {
            shadowOf(Looper.getMainLooper()).idle()
            bridge.join(20)
        }
    }

    @Test
    fun aSavedAccountIsReadBackAndSwitchingLogsItOut() {
        // The first save holds password "pw" with token "t1".
        sdk.saveAccount("{\"uid\":\"1001\",\"pp\":\"ann@gg\",\"token\":\"t1\",\"passWord\":\"pw\"}", "login", RecordingPromise())
        // An auto login carries the saved password over.
        sdk.saveAccount("{\"uid\":\"1001\",\"pp\":\"ann@gg\",\"token\":\"t2\"}", "autoLogin", RecordingPromise())

        val list = RecordingPromise().also { sdk.getLocalAccountList(it) }.await()
        val accounts = JSON.parseArray(list.value as String)
        // Both saves share uid 1001, so the list holds one account, with "t2" from the later save
        // and "pw" from the first.
        assertEquals(1, accounts.size)
        assertEquals("t2", accounts.getJSONObject(0).getString("token"))
        assertEquals("pw", accounts.getJSONObject(0).getString("passWord"))
        val local = ask { sdk.getInfo("localPassport", it) } as ReadableMap
        assertEquals("ann@gg", local.getString("pp"))
        // Saving an account marks the user online in the shared BaseSdkTools.
        assertTrue(BaseSdkTools.getInstance().isCurrUserStatusOnLine)

        sdk.switchAccount()
        assertFalse(BaseSdkTools.getInstance().isCurrUserStatusOnLine)
        // Switching clears both the online flag and the current passport.
        assertNull(BaseSdkTools.getInstance().currentPassPort)

        // A date not written yyyy-MM-dd gives no time.
        assertEquals("null", ask { sdk.getTimeStamp("13/12/2026", it) })
        // 13 digits is a time in milliseconds.
        assertEquals((ask { sdk.getTimeStamp("2026-12-13", it) } as String).length, 13)
    }

    @Test
    fun theDialogsAnswerWithTheButtonPressedAndTheExitDialogStaysOnKeep() {
        val choice = RecordingPromise()
        // The dialog is shown from a bridge thread; pressing its negative button resolves the
        // promise with "right".
        onBridgeThread { sdk.showNativeDialog("Notice", "Bind your e-mail?", "Later", "Bind", choice) }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertEquals("right", choice.await().value)

        sdk.exitGame("Exit", "Leave the game?", "Leave", "Stay")
        val exit = ShadowDialog.getLatestDialog() as AlertDialog
        // Pressing the positive button closes the exit dialog, and after the looper runs, the game
        // is still not finishing.
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(exit.isShowing)
        assertFalse(game.isFinishing)

        val screen = ask { sdk.getFullScreenRatio(it) } as ReadableMap
        val metrics = game.resources.displayMetrics
        // The screen width is reported in dp, pixels divided by density, within 0.01.
        assertEquals(metrics.widthPixels / metrics.density.toDouble(), screen.getDouble("screenWidth"), 0.01)
    }

    @Test
    fun theDockShowsOnlyForAUserOnline() {
        val dock = RnTestHost.catalyst.getNativeModule("RnSdkDockModule") as RnSdkDockModule
        // Switching first clears any user left online by earlier tests in the shared singleton.
        sdk.switchAccount()
        // The old dock is removed so that createDock builds a new one.
        onBridgeThread { dock.removeDock(); dock.createDock(true) }
        // Visibility is read on the drawer's parent view.
        val root = BJMGFSdk.getDefault().dockManager.dock.drawer.parent as View
        // Nobody has logged in: the dock stays hidden.
        assertEquals(View.GONE, root.visibility)

        // Saving the "bob@t" account marks a user online, so opening the dock now shows it.
        sdk.saveAccount("{\"uid\":\"1002\",\"pp\":\"bob@t\",\"token\":\"t3\"}", "login", RecordingPromise())
        onBridgeThread { dock.openDock() }
        assertEquals(View.VISIBLE, root.visibility)
        // In RN mode, the account entry's tap goes to the SDK component's listener, which hands JS
        // its account page.
        Proxyer.instance.eventHandler("useRGX", "1")
        try {
            // Child 0 is the drawer's account entry, which is added first; its tap goes to the
            // registered listener and opens the SDK's own page only when that listener declines.
            BJMGFSdk.getDefault().dockManager.dock.drawer.getChildAt(0).performClick()
            // The last sendEvent emission must name goToAccountManager.
            assertEquals("goToAccountManager", JSON.parseObject(emitted("sendEvent").last() as String).getString("eventName"))
        } finally {
            Proxyer.instance.eventHandler("useRGX", "0")
        }
        onBridgeThread { dock.closeDock() }
        // Closing the dock hides it again.
        assertEquals(View.GONE, root.visibility)
    }
}
