package sdk.proxy.collect

import android.content.Intent
import android.os.Looper
import com.dratetor.router.launcher.Proxyer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BatteryTest {

    @Test
    fun batteryLevelIsThePercentOfTheLastBatteryBroadcast() {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57).putExtra("scale", 200))
        Proxyer.instance.init(emptyMap())
        // Runs the main looper so that the broadcast reaches what init registered before the level
        // is read.
        shadowOf(Looper.getMainLooper()).idle()

        // 57 of a scale of 200 is 28.5 percent, and the answer is "28", so the fraction is dropped
        // rather than rounded up.
        assertEquals("28", Proxyer.instance.eventHandler("BatteryLevel"))
    }
}
