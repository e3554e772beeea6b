/*
 * Shows Android toasts on behalf of React Native JavaScript, using the application object from
 * ProxyPool.instance as the toast context. Each bridged method hands its work to the main
 * dispatcher through GlobalScope. The call therefore returns to JavaScript at once and the toast
 * appears later. Only display reports back, through its promise.
 */
package com.ft.plugin

import android.widget.Toast
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class TSRNToastBridge(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    override fun getName(): String {
        return "TSRNToastBridge"
    }

    companion object {
        /**
         * Same value as Android's Toast.LENGTH_SHORT; show uses it because JavaScript passes no
         * duration there.
         */
        private const val LENGTH_SHORT = 0
    }
    @ReactMethod
    fun display(message: String, duration: Int, promise: Promise) {
        GlobalScope.launch (Dispatchers.Main) {
            Toast.makeText(
                ProxyPool.instance.application,
                message, duration
            ).show()
            // Resolves once show() has queued the toast, not when the toast is dismissed.
            promise.resolve(null)
            cancel()
        }
    }

    @ReactMethod
    fun show(message: String) {
        GlobalScope.launch (Dispatchers.Main) {
            Toast.makeText(ProxyPool.instance.application, message, LENGTH_SHORT).show()
            cancel()
        }
    }

    @ReactMethod
    fun showWithDuration(message: String, duration: Int) {
        GlobalScope.launch (Dispatchers.Main) {
            Toast.makeText(
                ProxyPool.instance.application,
                message, duration
            ).show()
            cancel()
        }
    }

    @ReactMethod
    fun showWithGravity(message: String, duration: Int, gravity: Int) {
        GlobalScope.launch (Dispatchers.Main) {
            val toast = Toast.makeText(
                ProxyPool.instance.application,
                message, duration
            )
            // The offsets are fixed at zero, so only the gravity value comes from JavaScript.
            toast.setGravity(gravity, 0, 0)
            toast.show()
            cancel()
        }
    }
}
