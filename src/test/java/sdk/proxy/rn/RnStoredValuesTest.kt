package sdk.proxy.rn

import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableMap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sdk.proxy.component.react.module.SpModule
import sdk.proxy.rn.RnTestHost.ask

/**
 * JS keeps values in named preference files through SpModule.
 */
@RunWith(RobolectricTestRunner::class)
class RnStoredValuesTest {

    @Test
    fun spModuleStoresTypedValuesPerFile() {
        RnTestHost.startGame()
        val sp = RnTestHost.catalyst.getNativeModule("SpModule") as SpModule

        sp.putStringValue("rn_user", "name", "Ann")
        sp.putIntValue("rn_user", "level", 12)
        sp.putBooleanValue("rn_user", "vip", true)
        sp.putFloatValue("rn_user", "volume", 0.5f)
        assertEquals("Ann", ask { sp.getStringValue("rn_user", "name", it) })
        assertEquals(12, ask { sp.getIntValue("rn_user", "level", it) })
        assertEquals(true, ask { sp.getBooleanValue("rn_user", "vip", it) })
        assertEquals(0.5f, ask { sp.getFloatValue("rn_user", "volume", it) })
        // Another file does not see them; a key that was never stored gives the lookup default.
        assertEquals(false, ask { sp.containsKey("rn_other", "name", it) })
        // For an int the file lacks, the default is -999, unlike the 0 that a text value gives
        // below.
        assertEquals(-999, ask { sp.getIntValue("rn_other", "level", it) })
        // getBooleanValue2 answers the default the caller passes, here true.
        assertEquals(true, ask { sp.getBooleanValue2("rn_other", "vip", true, it) })

        // A value stored as text is no Int: the typed getter falls back to 0.
        sp.putAll("rn_user", JavaOnlyMap.of("level", "13"), RnTestHost.RecordingPromise())
        assertEquals(0, ask { sp.getIntValue("rn_user", "level", it) })
        val all = ask { sp.getAll("rn_user", it) } as ReadableMap
        // getAll answers every value as text, even the boolean stored as true.
        assertEquals("13", all.getString("level"))
        assertEquals("true", all.getString("vip"))

        sp.removeKey("rn_user", "name")
        // A removed string key reads back as "".
        assertEquals("", ask { sp.getStringValue("rn_user", "name", it) })
        sp.clear("rn_user")
        // clear empties the whole file, not just one key.
        assertEquals(false, ask { sp.containsKey("rn_user", "vip", it) })
    }
}
