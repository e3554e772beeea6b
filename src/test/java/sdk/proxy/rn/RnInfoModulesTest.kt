package sdk.proxy.rn

import com.dratetor.router.component.ExtendChannelComponent
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.process.initComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sdk.proxy.component.react.module.AccountInfoModule
import sdk.proxy.component.react.module.DeviceInfoModule
import sdk.proxy.component.react.module.GetInformationModule
import sdk.proxy.component.react.module.ProjectInfoModule
import sdk.proxy.component.react.module.RoleInfoModule
import sdk.proxy.component.react.module.SystemPropModule
import sdk.roundtable.RoundTable

/**
 * JS hands the SDK the account, role and device information, and reads the project's: through the
 * modules that the running React instance holds.
 */
@RunWith(RobolectricTestRunner::class)
class RnInfoModulesTest {

    /**
     * Every test reads the running bridge, so the game is started first.
     */
    @Before
    fun startGame() {
        RnTestHost.startGame()
    }

    /** The channel component, whose account JS fills. */
    class ChannelDouble : ExtendChannelComponent()

    /**
     * Looks the module up by its JS name. A wrong [T] fails the cast.
     */
    private inline fun <reified T> module(name: String): T = RnTestHost.catalyst.getNativeModule(name) as T

    @Test
    fun accountInfoGoesToTheChannelsAccount() {
        // The program's own channel component stands aside for the double and comes back after.
        val channel = ComponentPool.instance.channelComponent
        initComponent(ChannelDouble(), 0)
        try {
            val account = module<AccountInfoModule>("AccountInfoModule")
            account.setUid("u-42")
            account.setExt("{\"access_token\":\"at-1\",\"refresh_token\":\"rt-1\"}")
            // The uid JS sets is what the "uid" event answers.
            assertEquals("u-42", Proxyer.instance.eventHandler("uid"))
            val info = ComponentPool.instance.channelComponent!!.accountInfo
            // The JSON fields of ext fill the account's tokens.
            assertEquals("at-1", info.accessToken)
            // An ext that is no JSON is kept as it is, and the tokens stay.
            account.setExt("plain")
            assertEquals("plain", info.ext)
            assertEquals("rt-1", info.refreshToken)
        } finally {
            // The double is removed before the saved component goes back, so later tests see the
            // program's own channel.
            ComponentPool.instance.removeChannelComponent()
            ComponentPool.instance.channelComponent = channel
        }
    }

    @Test
    fun roleInfoIsKeptForTheSdk() {
        val role = module<RoleInfoModule>("RoleInfoModule")
        role.setId("r-7")
        role.setParty("Knights")
        role.setPartyId("p-9")
        val roleInfo = ProxyPool.instance.roleInfo
        assertEquals("r-7", roleInfo.id)
        assertEquals("Knights", roleInfo.party)
        assertEquals("p-9", roleInfo.partyId)
        role.clearAll()
        // clearAll leaves the id as "", not null.
        assertEquals("", roleInfo.id)
    }

    @Test
    fun informationFromJsAnswersTheGame() {
        val information = module<GetInformationModule>("GetInformationModule")
        // The channel gives no om code here, so RnGetInformationComponent, registered after
        // GetInformationComponent, answers with the one JS set.
        information.setOmCode("om-3")
        assertEquals("om-3", RoundTable.getString("omCode"))
        // A value JS puts is what the game reads for a key no component answers.
        information.putInfo("serverGroup", "g-5")
        assertEquals("g-5", RoundTable.getString("serverGroup"))
    }

    @Test
    fun projectAndDeviceConstantsAndProps() {
        val project = module<ProjectInfoModule>("ProjectInfoModule")
        val constants = project.constants
        // These constants come from the test project's configuration.
        assertEquals("10001", constants["appId"])
        assertEquals("mys_googleplay", constants["channel"])
        assertEquals("sdk.bjm", constants["packageName"])
        project.setArea("kr")
        try {
            assertEquals("kr", ProxyPool.instance.projectInfo.area)
        } finally {
            // The area is put back to "tw" for the tests that run after this one in the same JVM.
            project.setArea("tw")
        }

        // The installed game has a version name, which the test manifest leaves out.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).getInternalMutablePackageInfo("sdk.bjm").versionName = "2.1.0"
        // The constants may be null by type, hence the "!!".
        val device = module<DeviceInfoModule>("DeviceInfoModule").constants!!
        assertEquals("2.1.0", device["gameVersion"])
        // The values depend on the Robolectric device, so only the keys are checked.
        assertTrue(device.toString(), device.keys.containsAll(listOf("model", "screen", "netType", "sysVersion", "screenOrientation")))

        // A property the device does not have comes back empty.
        val missing = RnTestHost.RecordingPromise()
        module<SystemPropModule>("SystemPropModule").getProp("ro.no.such.prop", missing)
        assertEquals("", missing.await().value)
    }
}
