package sdk.bjm

import android.Manifest
import com.appsflyer.AppsFlyerLib
import com.dratetor.router.extra.gen.component.appsFlyerComponent
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.EventMethodPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sdk.proxy.protocol.AppToolProtocol

@RunWith(RobolectricTestRunner::class)
class ApplicationStartTest {

    @Test
    fun applicationStartRegistersComponentsEventsAndSdkXml() {
        // The manifest's application class ran at startup, so the pools below are filled without
        // any setup in the test.
        assertTrue(RuntimeEnvironment.getApplication() is GFApplication)

        val pool = ComponentPool.instance
        listOf(
            "com.dratetor.router.component.GetInformationComponent",
            "com.dratetor.router.component.SetInformationComponent",
            "com.dratetor.router.component.UniversalComponent",
            "sdk.proxy.component.ProjectToolComponent",
            AppToolProtocol::class.java.canonicalName!!
        ).forEach { assertNotNull(it, pool.getComponent(it)) }
        assertNotNull(EventMethodPool.instance.getEvents("channelcode"))

        val projectInfo = ProxyPool.instance.projectInfo
        assertEquals("10001", projectInfo.appId)
        assertEquals("mys_googleplay", projectInfo.channel)
        assertEquals("tw", projectInfo.area)
        // With region "tw" the current language name is "en".
        assertEquals("en", ProxyPool.instance.getCurrentLanguageName())
    }

    @Test
    fun getAndSetInformationEventsAnswerThroughProxyer() {
        val proxyer = Proxyer.instance
        assertEquals("mys_googleplay", proxyer.eventHandler("channelCode"))
        assertEquals("10001", proxyer.eventHandler("projectId"))
        assertEquals("tw", proxyer.eventHandler("sdkRegion"))

        proxyer.eventHandler("roleID", "role-7")
        assertEquals("role-7", ProxyPool.instance.roleInfo.id)

        // Granted before saveGameInfo, whose saved value must be readable through gameInfo.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // The value goes in under the key "info"; gameInfo returns the same JSON text.
        proxyer.eventHandler("saveGameInfo", Params().apply { set("info", "{\"server\":\"s1\"}") })
        assertEquals("{\"server\":\"s1\"}", proxyer.eventHandler("gameInfo"))
    }

    @Test
    fun theChannelBlockPackedIntoTheApkGivesTheAdCodeAndSwitchesAppsFlyerOn() {
        // channel.json, which the build writes into target/resources.ap_, the apk the program runs from
        assertEquals("ad_mys_gp_0701", Proxyer.instance.eventHandler("adCode"))
        // The packed channel block switches the AppsFlyer component on and supplies its dev key.
        assertTrue(appsFlyerComponent.status)
        assertEquals("local-af-dev-key", AppsFlyerLib.getInstance().devKey)
    }

    @Test
    fun unknownEventAnswersEmpty() {
        // An unknown event answers an empty string, not null.
        assertEquals("", Proxyer.instance.eventHandler("noSuchEvent"))
    }
}
