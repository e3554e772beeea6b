/*
 * Reports device orientation to React Native in two ways. startOrientationListener installs a
 * sensor listener that snaps each reading to 0, 90, 180 or 270 and caches it in preOrientation
 * only when it changes; getOrientation resolves that cached value. When isNotifyRN is true,
 * changes to 90 or 270 are also emitted to JS. getScreenRotation instead reads the current display
 * rotation in degrees. stopOrientationListener disables the listener but keeps the cached angle.
 */
package sdk.proxy.component.react.module

import android.app.Activity
import android.hardware.SensorManager
import android.os.Build
import android.view.OrientationEventListener
import android.view.Surface
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol

class SensorModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    private var orientationEventListener: OrientationEventListener? = null
    /**
     * Last snapped sensor angle; it stays -1 until the first usable reading and is not reset by
     * stopOrientationListener.
     */
    var preOrientation = -1
    @ReactMethod
    fun startOrientationListener(isNotifyRN: Boolean) {
        // Each call builds a new listener and replaces the reference, so an earlier enabled
        // listener is disabled first.
        orientationEventListener?.disable()
        orientationEventListener =
            object : OrientationEventListener(reactApplicationContext, SensorManager.SENSOR_DELAY_NORMAL) {
                override fun onOrientationChanged(orientation: Int) {
                    when (orientation) {
                        // The listener reports ORIENTATION_UNKNOWN when the device lies near flat,
                        // so those readings leave the cache unchanged.
                        ORIENTATION_UNKNOWN -> return
                    }
                    // Round to the nearest multiple of 90 degrees
                    val newOrientation = (orientation + 45) / 90 * 90
                    // For example, 350 gives 395 / 90 * 90 = 360, then 0; 44 gives 0; 46 gives 90.
                    val realOrientation = newOrientation % 360
                    // Only a change of quadrant goes further, so small tilts within one quadrant
                    // produce no work or events.
                    if (preOrientation == realOrientation) return
                    // The cache is updated before the isNotifyRN check, so getOrientation stays
                    // current even when events are off.
                    preOrientation = realOrientation
                    if (!isNotifyRN) return
                    // With no helper component or no ReactInstanceManager, the change is cached
                    // but not emitted.
                    val reactInstanceManager = ComponentHelper
                            .getComponent<ReactHelperProtocol?>()
                            ?.getReactInstanceManager() as? ReactInstanceManager ?: return
                    // Only 90 and 270 are emitted; changes to 0 or 180 are cached silently.
                    when (realOrientation) {
                        90 ->
                            RnHelper.emitEvent(
                                    reactInstanceManager,
                                    "orientationEventListener",
                                    90
                            )
                        270 ->
                            RnHelper.emitEvent(
                                    reactInstanceManager,
                                    "orientationEventListener",
                                    270
                            )
                    }
                }
            }
        // Without orientation support, the listener is never enabled and preOrientation keeps its
        // previous value.
        if (orientationEventListener!!.canDetectOrientation()) {
            orientationEventListener!!.enable()
        }
    }

    @ReactMethod
    fun stopOrientationListener() {
        orientationEventListener?.disable()
    }

    @ReactMethod
    fun getOrientation(promise: Promise) {
        promise.resolve(preOrientation)
    }

    /**
     * 主动获取当前屏幕旋转角度
     */
    @ReactMethod
    fun getScreenRotation(promise: Promise) {
        // The pooled context must be an Activity, or this cast throws.
        val activity = ProxyPool.getInstance().context as Activity
        val display = when {
            // From API 30, Activity.display can be null, which falls through to -1 below.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> activity.display
            else -> activity.windowManager.defaultDisplay
        }
        val rotation = when (display?.rotation) {
            // ROTATION_0 is the constant 0, so it already equals the degree value.
            Surface.ROTATION_0 -> Surface.ROTATION_0
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> -1
        }
        promise.resolve(rotation)
    }

    override fun getName() = "SensorModule"

}
