package sdk.proxy.rn

import android.os.Looper
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.pool.ProxyPool
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge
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
import sdk.proxy.component.RnYcModule
import sdk.proxy.component.react.module.EventModule
import sdk.proxy.component.widget.BaseDialog

/**
 * JS's calls that reach the SDK's events and the game: EventModule and the YC module.
 */
@RunWith(RobolectricTestRunner::class)
class RnGameModulesTest {

    /**
     * Every test reads the running bridge, so the game and React Native are started first.
     */
    @Before
    fun startGame() {
        RnTestHost.startGame()
    }

    @Test
    fun eventModuleRunsSdkEventsAndTalksToTheGame() {
        val events = RnTestHost.catalyst.getNativeModule("EventModule") as EventModule
        try {
            // The language is process-wide, so it is put back to "en" even when the assert fails.
            events.eventHandle("setLanguage", "{\"language\":\"ko\"}")
            assertEquals("ko", ProxyPool.instance.currentLanguageName)
        } finally {
            ProxyPool.instance.currentLanguageName = "en"
        }

        // The bridge's record of calls outlives each test, so it is emptied and only these two
        // calls count.
        Cocos2dxLuaJavaBridge.calls.clear()
        // The "obj" inside "eventData" becomes the "params" of the message the game gets.
        events.onProxyToGame("rnEvent", "{\"eventData\":{\"obj\":{\"gold\":5}}}")
        // Info that is no JSON goes to the game as it is.
        events.onProxyToGame("rnEvent", "plain")
        // The calls can reach the game after onProxyToGame returns, so the test waits for them.
        val sent = waitForLuaCalls(2).map { JSON.parseObject(it[1]) }
        assertEquals(listOf("rnEvent", "rnEvent"), sent.map { it.getString("event") })
        assertEquals(5, sent[0].getJSONObject("params").getIntValue("gold"))
        assertEquals("plain", sent[1].getString("params"))
    }

    @Test
    fun ycModuleReadsProxyInfoAndAsksBeforeExit() {
        val yc = RnTestHost.catalyst.getNativeModule("YcModule") as RnYcModule
        ToolHelper.projectTool()!!.saveProxyInfo("channelTag", "tw-7")
        val tag = RnTestHost.RecordingPromise()
        yc.getProxyInfoByKey("channelTag", tag)
        assertEquals("tw-7", tag.await().value)
        // A key never saved answers null.
        val missing = RnTestHost.RecordingPromise()
        yc.getProxyInfoByKey("noSuchKey", missing)
        assertNull(missing.await().value)

        yc.showExitGameDialog("Exit", "Leave the game?", "Leave", "Stay")
        // The dialog is shown through the main looper, so the looper runs before the test looks.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as BaseDialog
        assertTrue(dialog.isShowing)
        assertEquals("Leave the game?", dialog.findViewById<TextView>(bjm.ycsdk.rn.R.id.tv_no_back_message).text.toString())
        // The negative button closes the dialog, once the looper has run.
        dialog.findViewById<TextView>(bjm.ycsdk.rn.R.id.btn_no_back_negativeButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
    }

    /**
     * Polls every 20 ms, for up to 10 s, until at least [count] OnProxyToGameEvent calls have
     * come. On timeout it returns the fewer calls it has, so the asserts fail rather than hang. It
     * returns every such call, not only the first [count].
     */
    private fun waitForLuaCalls(count: Int): List<Array<String>> {
        val deadline = System.currentTimeMillis() + 10_000
        while (Cocos2dxLuaJavaBridge.calls.count { it[0] == "OnProxyToGameEvent" } < count && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        return Cocos2dxLuaJavaBridge.calls.filter { it[0] == "OnProxyToGameEvent" }
    }
}
