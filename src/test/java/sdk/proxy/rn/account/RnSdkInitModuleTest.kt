/*
 * Calls RnSdkInitModule's methods as JS would, in one long test that shares the started game and
 * the local server. The first part checks how initSDKValue spreads its map: the version, the
 * domain lists, the environment and the network scheme. It also checks how a bad environment name
 * stops it partway. The finally block sets the global environment back to PRODUCE. The later parts
 * check the try key, the copy of a preference value to the SD config, the report of a script
 * service and the exit.
 */
package sdk.proxy.rn.account

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.os.Environment
import android.os.Process
import com.dratetor.react.component.init.RnSdkInitModule
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.jalvivel.foundation.bean.AppInfoData
import com.jalvivel.foundation.config.EnvConstants
import com.jalvivel.foundation.config.NetWorkEnvConstants
import com.jalvivel.foundation.tools.BaseSdkTools
import com.jalvivel.foundation.utils.AccountSDFileUtil
import com.jalvivel.foundation.utils.FileUtil
import com.jalvivel.foundation.utils.SpUtil
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowProcess
import sdk.proxy.rn.RnTestHost
import sdk.proxy.rn.RnTestHost.RecordingPromise
import sdk.proxy.rn.RnTestHost.ask
import standin.server.GameServer

/**
 * JS's calls on the SDK's init module (RnSdkInitModule).
 */
@RunWith(RobolectricTestRunner::class)
class RnSdkInitModuleTest {

    @Test
    fun theInitValuesTheDomainsTheTryKeyTheScriptCheckAndExit() {
        GameServer.start()
        val game = RnTestHost.startGame()
        val init = RnTestHost.catalyst.getNativeModule("RnSdkInitModule") as RnSdkInitModule
        // The current product id is read first and passed back in, so the product stays as it was.
        val productId = AppInfoData.productId
        try {
            // The sitDomain string is split on its comma into the two-entry test list checked two
            // lines below.
            init.initSDKValue(JavaOnlyMap.of("productId", productId, "version", "3.2.1", "globalEnv", "TEST",
                "netWorkEnvConstants", "HTTPS", "sitDomain", "http://127.0.0.1:18080/t1,http://127.0.0.1:18080/t2"), JavaOnlyMap(), RecordingPromise())
            assertEquals("3.2.1", ask { init.getSdkVersion(it) })
            assertArrayEquals(arrayOf("http://127.0.0.1:18080/t1", "http://127.0.0.1:18080/t2"), BaseSdkTools.getInstance().sdkFirstRequestUrlsForTest)
            // The test environment takes the test list, one address a call.
            val urls = JavaOnlyArray.of("http://127.0.0.1:18080/t1", "http://127.0.0.1:18080/t2")
            // In the test environment the first address of the second list is returned; the
            // one-entry first list is passed but not used for the result.
            assertEquals("http://127.0.0.1:18080/t1", ask { init.getFirstDomainUrl(JavaOnlyArray.of("p"), urls, it) })

            // An environment that is not one: the values before it are kept, those after it not.
            val answer = RecordingPromise()
            init.initSDKValue(JavaOnlyMap.of("version", "3.2.2", "globalEnv", "STAGING", "customEmail", "x@example.com"), JavaOnlyMap(), answer)
            assertEquals("", answer.await().value)
            // The version, which comes before the bad name, is taken as "3.2.2", while the
            // environment stays TEST from the first call.
            assertEquals("3.2.2", AppInfoData.version)
            assertEquals(EnvConstants.TEST, AppInfoData.globalEnv)

            // Without a network environment name the scheme set before stays, and the steps after it run.
            init.initSDKValue(JavaOnlyMap.of("productId", productId, "version", "3.2.2", "globalEnv", "TEST",
                "proDomain", "http://127.0.0.1:18080/p1"), JavaOnlyMap(), RecordingPromise())
            // A single proDomain address gives a produce list with one entry.
            assertArrayEquals(arrayOf("http://127.0.0.1:18080/p1"), BaseSdkTools.getInstance().sdkFirstRequestUrlsForProduce)
            // HTTPS from the first call is still the scheme, since this map names none.
            assertEquals(NetWorkEnvConstants.HTTPS, BaseSdkTools.getNetWorkProxyEnv())
        } finally {
            // PRODUCE is restored even on failure, so later tests don't run in the test
            // environment.
            AppInfoData.globalEnv = EnvConstants.PRODUCE
        }

        // ask returns the value the promise resolved with, which must match the "trykey"
        // preference.
        val tryKey = ask { init.getNewTryKey(it) } as String
        assertEquals(tryKey, SpUtil.getStringValue(game, "trykey", ""))
        // A mounted SD card; its root is fixed once a process, and each test has a new one to make.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        File(FileUtil.SDCardRoot).mkdirs()
        SpUtil.setStringValue(game, "uuid", "device-7")
        // The value exists only in the preferences before this call, and afterwards the SD config
        // holds "device-7", so the call copies it from the preferences to the SD config.
        RecordingPromise().also { init.compareSPAndSD("uuid", it) }.await()
        assertEquals("device-7", AccountSDFileUtil.getInstance().getSDKConfigForKey(game, "uuid"))

        // A script service running on the device is reported to the collection server.
        val service = ActivityManager.RunningServiceInfo().apply { service = ComponentName("com.cyjh.mq", "com.cyjh.mq.service.IpcService") }
        // The device now reports exactly one running service.
        shadowOf(game.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setServices(listOf(service))
        init.checkMobileIsRoot()
        // Polls up to 100 times with 50 ms pauses, about 5 seconds, for a daq/networkError request
        // with askType "127"; it stops at the first one found.
        val reported = (1..100).firstNotNullOfOrNull {
            GameServer.received().lastOrNull { it.path.endsWith("daq/networkError") && it.param("askType") == "127" } ?: run { Thread.sleep(50); null }
        }
        // If no such request arrived, reported is null and this assertion fails.
        assertEquals("fengwo", reported?.param("errorMsg"))

        init.exitApp()
        assertTrue(game.isFinishing)
        // ShadowProcess records the kill of this process's own pid instead of ending the test run.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }
}
