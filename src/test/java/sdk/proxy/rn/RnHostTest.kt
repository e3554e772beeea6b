package sdk.proxy.rn

import android.content.pm.ActivityInfo
import com.alibaba.fastjson.JSON
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactSdkProtocol
import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.modules.network.NetworkingModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sdk.proxy.component.RnYcModule
import sdk.proxy.component.activity.ReactFoundationActivity
import sdk.proxy.component.react.module.EventModule
import sdk.roundtable.RoundTable

/**
 * The game's activity as React Native host: the bundles and modules it starts, where game events
 * go, and the foundation screen.
 */
@RunWith(RobolectricTestRunner::class)
class RnHostTest {

    @Test
    fun theGameActivityStartsReactNativeWithThePackagesAndBundlesOfTheComponents() {
        val game = RnTestHost.startGame()
        val catalyst = RnTestHost.catalyst

        // The base bundle, then the bundle of each react_native component, each loaded once.
        val scripts = catalyst.loadedScripts
        // The base bundle loads before any component's bundle.
        assertEquals(RnTestHost.bundleFile("basic"), scripts.first())
        assertTrue(scripts.toString(), scripts.containsAll(listOf(RnTestHost.bundleFile("dratetorYcProxy"), RnTestHost.bundleFile("dratetorRoundtable"))))
        // No bundle appears twice in the record.
        assertEquals(scripts.size, scripts.toSet().size)
        // Each bundle's application runs in its own root view.
        val started = catalyst.jsCalls.filter { it.module == "AppRegistry" && it.method == "runApplication" }.map { it.arguments.getString(0) }
        assertTrue(started.toString(), started.containsAll(listOf("dratetorYcProxy", "dratetorRoundtable")))

        // Modules of the bundle package (RnYcComponent), the main package and the SDK's own package.
        assertTrue(catalyst.getNativeModule("YcModule") is RnYcModule)
        assertNotNull(catalyst.getNativeModule(NetworkingModule::class.java))
        assertTrue(catalyst.getNativeModule("EventModule") is EventModule)
        assertNotNull(catalyst.getViewManager("RCTImageCapInset"))
        // The game's activity is the one in front for the React modules.
        assertSame(game, RnTestHost.host.reactInstanceManager.currentReactContext!!.currentActivity)
    }

    @Test
    fun gameEventsGoToNativeHandlersUntilRnModeThenToJavaScript() {
        RnTestHost.startGame()
        // RN mode and the language outlive the test, so both are put back in finally.
        try {
            // Outside RN mode the event goes on to its native handler, and JS hears nothing.
            RoundTable.sendEventMaster("{\"language\":\"ko\"}", "setLanguage")
            assertEquals("ko", ProxyPool.instance.currentLanguageName)
            assertTrue(sendEvents(RnTestHost.catalyst).isEmpty())

            // RN mode: the language held back goes to JS first, then each game event goes to JS
            // instead of its native handler.
            Proxyer.instance.eventHandler("useRGX", "1")
            RoundTable.sendEventMaster("{\"language\":\"ja\"}", "setLanguage")
            val events = sendEvents(RnTestHost.catalyst).map { JSON.parseObject(it) }
            // Two events arrive: first the "ko" held back from before RN mode, then "ja".
            assertEquals(listOf("setLanguage", "setLanguage"), events.map { it.getString("eventName") })
            assertEquals("ja", JSON.parseObject(events[1].getString("eventData")).getString("language"))
            // The native handler is skipped in RN mode, so the language stays "ko".
            assertEquals("ko", ProxyPool.instance.currentLanguageName)
        } finally {
            Proxyer.instance.eventHandler("useRGX", "0")
            ProxyPool.instance.currentLanguageName = "en"
        }
    }

    @Test
    fun theFoundationScreenShowsItsBundleInTheOrientationAsked() {
        val game = RnTestHost.startGame()
        // The SDK's React side names the screen's bundle and module on the foundation component.
        (ComponentPool.instance.getComponent(ReactSdkProtocol::class.java.canonicalName!!) as ReactSdkProtocol).apply {
            setBundleName("sdkHwyView")
            setModuleName("sdkHwyView")
        }
        // This only starts an intent. The screen itself is built from the intent the game started.
        ReactFoundationActivity.navToActivitiy(game, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        val screen = Robolectric.buildActivity(ReactFoundationActivity::class.java, shadowOf(game).nextStartedActivity)
            .setup().get()

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.requestedOrientation)
        assertTrue(RnTestHost.catalyst.loadedScripts.contains(RnTestHost.bundleFile("sdkHwyView")))
        val runs = RnTestHost.catalyst.jsCalls.filter { it.method == "runApplication" }
        // The screen's application is the latest one started.
        assertEquals("sdkHwyView", runs.last().arguments.getString(0))
        assertSame(screen, ReactFoundationActivity.getCurrentActivity())

        // Finishing goes through the class and clears its current activity.
        ReactFoundationActivity.finishActivity()
        assertTrue(screen.isFinishing)
        assertNull(ReactFoundationActivity.getCurrentActivity())
    }

    private fun sendEvents(catalyst: CatalystInstance): List<String> =
        catalyst.jsCalls.filter { it.module == "RCTDeviceEventEmitter" && it.arguments.getString(0) == "sendEvent" }
            .map { it.arguments.getString(1) }
}
