/*
 * Tracks the battery percentage from ACTION_BATTERY_CHANGED broadcasts once init registers the
 * receiver, and exposes the last value as a string, which is "0" until a broadcast arrives.
 */
package sdk.proxy.component

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.utils.Params
import kotlin.math.floor

class BatteryComponent : ServiceComponent() {
    private var batteryPercent = 0

    private val batteryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val level = intent.getIntExtra("level", 0)
            val scale = intent.getIntExtra("scale", 0)

            // Percent is level scaled by scale and then floored, e.g. level 37 with scale 50 gives
            // 74.
            batteryPercent = floor(level * 100 / scale.toDouble()).toInt()
            Debugger.info("battery level = $batteryPercent")
        }
    }

    override fun init(params: Params) {
        val iFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        context.registerReceiver(batteryReceiver, iFilter)
    }

    val batteryLevel: String
        get() {
            return batteryPercent.toString()
        }
}
