package sdk.proxy.rn

import android.content.Context
import android.os.Build
import com.dratetor.router.pool.ProxyPool
import com.facebook.react.bridge.ReadableMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import sdk.proxy.component.react.module.FoundationModule
import sdk.proxy.component.react.module.HwyToolModule
import sdk.proxy.component.react.module.ReflectModule
import sdk.proxy.component.react.module.RnCompModule
import sdk.proxy.rn.RnTestHost.ask

/**
 * JS's calls by name (ReflectModule, HwyToolModule), the foundation module and the host switch.
 */
@RunWith(RobolectricTestRunner::class)
class RnToolModulesTest {

    /**
     * Looks the module up by its JS name. A wrong [T] fails the cast.
     */
    private inline fun <reified T> module(name: String): T = RnTestHost.catalyst.getNativeModule(name) as T

    @Test
    fun reflectAndToolModulesCallByName() {
        RnTestHost.startGame()
        val reflect = module<ReflectModule>("ReflectModule")
        // The Int is passed to Integer.toHexString, so 255 answers "ff".
        assertEquals("ff", ask { reflect.invokeStaticMethodIntParamReturnString("java.lang.Integer", "toHexString", 255, it) })
        // The MD5 digest of "abc", lowercased so the case of the hex digits does not matter.
        assertEquals("900150983cd24fb0d6963f7d28e17f72",
            (ask { reflect.invokeStaticMethodOneParamReturnString("com.jalvivel.foundation.utils.StringUtility", "md5", "abc", it) } as String).lowercase())
        // A boolean result comes back as the text "false".
        assertEquals("false", ask { reflect.invokeInstanceMethodNoParamsReturnString("com.jalvivel.foundation.tools.BaseSdkTools", "isRNSdkRunning", it) })
        val channel = ProxyPool.instance.projectInfo.channel
        // The component is found by the project's channel, and its group here is "default".
        assertEquals("default", ask { reflect.invokeComponentMethodWithNoParams(channel, "getGroup", it) })
        // Names that do not exist give an empty answer.
        assertEquals("", ask { reflect.invokeStaticMethodNoParamsReturnString("no.such.Clazz", "run", it) })
        assertEquals("", ask { reflect.invokeComponentMethodWithNoParams("no-such-title", "getGroup", it) })

        val tools = module<HwyToolModule>("HwyToolModule")
        val app = RnTestHost.host.reactInstanceManager.currentReactContext!!
        assertEquals(app.packageName, ask { tools.invokeMethodNoParamsReturnString("appTool", "getCurrentAppPackageName", it) })
        // This tool method answers a Boolean, not text.
        assertEquals(false, ask { tools.invokeMethodOneStringParamReturnBoolean("appTool", "isServiceRunning", "no.such.Service", it) })
        // An unknown tool answers -1 for an int.
        assertEquals(-1, ask { tools.invokeMethodNoParamsReturnInt("noSuchTool", "getTargetSdkVersion", it) })
    }

    @Test
    fun foundationModuleAnswersJsAndShowsTheProgressDialog() {
        val game = RnTestHost.startGame()
        val foundation = module<FoundationModule>("FoundationModule")
        foundation.setStringValue("rn_key", "v1")
        assertEquals("v1", ask { foundation.getStringValue("rn_key", it) })
        assertEquals(Build.MODEL, ask { foundation.getInfo("model", it) })
        // A key the module does not know answers an empty string.
        assertEquals("", ask { foundation.getInfo("no_such_key", it) })
        // A package that is not installed answers "".
        assertEquals("", ask { foundation.isAppInstall("com.example.not.installed", it) })
        // With no local accounts, the answer is an empty JSON array.
        assertEquals("[]", ask { foundation.getLocalAccountList(it) })
        val password = (ask { foundation.generatePassword(it) } as ReadableMap).getString("generatePassword")
        // Four pairs of a digit from 1 to 9 and then a lowercase letter, 8 characters in all,
        // never i, l or o, for example "3a7k2m9x".
        assertTrue(password, Regex("([1-9][a-z]){4}").matches(password) && password.none { it in "ilo" })

        // ask waits until the dialog call has answered before the test looks.
        ask { foundation.showProgressDialog(it) }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        ask { foundation.dismissProgressDialog(it) }
        assertFalse(dialog.isShowing)

        module<RnCompModule>("RnCompModule").setSDKGetConfig(true)
        // true is stored as "1" under IS_OPEN_RN_MODE, in the preferences file named after the
        // package.
        assertEquals("1", game.getSharedPreferences(game.packageName, Context.MODE_PRIVATE).getString("IS_OPEN_RN_MODE", ""))
    }
}
