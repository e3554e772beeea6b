/*
 * Tracks the battery charge as a whole percentage. init registers a receiver for the
 * battery-changed broadcast, each broadcast updates batteryPercent, and getBatteryLevel returns
 * the latest value as text, or "0" before the first broadcast.
 */
package com.ft.plugin.battery

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.utils.Params
import kotlin.math.floor

/**
 * @Description: 获取rn电池电量原生代码
 */
class TSRNBatteryComponent : ServiceComponent() {

    // 电池电量 0 - 100
    private var batteryPercent = 0

    // 电池电量广播接收器
    private val batteryReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0)
            // Level 57 of scale 100 gives 57, and level 1 of scale 3 gives 33.33, floored to 33.
            // If both extras are missing, 0/0 is NaN, which toInt() turns into 0.
            val percent = floor(level.toDouble() * 100 / scale)

            batteryPercent = percent.toInt()

            Debugger.info("battery level = $batteryPercent")
        }
    }

    override fun init(params: Params) {
        // 注册电池电量监控广播接收器
        val intentFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        context.registerReceiver(batteryReceiver, intentFilter)
    }

    fun getBatteryLevel(): String {
        return batteryPercent.toString()
    }
}
